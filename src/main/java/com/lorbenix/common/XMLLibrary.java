/*
 * Reads XML files into DOM Documents and writes them back out with indentation. readDocument also
 * accepts zipped files, asking Zipper for the stream of the entry named by ZIP_ENTRY_NAME;
 * readGenericXML reads plain files only. Both readers turn off external entities and external DTD
 * loading. They rethrow IOExceptions unchanged and wrap any other parse or setup error in a new
 * IOException after logging it. writeDocument turns transformer errors into RuntimeException
 * instead.
 */
package com.lorbenix.common;

import com.lorbenix.common.logging.LoggingManager;
import com.lorbenix.common.util.Zipper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLLibrary {

	private static final String ZIP_ENTRY_NAME = "MSJ";

	private XMLLibrary() {

		super();

	}

	public static Document readDocument(File file) throws IOException {

		Zipper      zipper = null;
		InputStream is     = null;

		try {

			if(FileLibrary.isFileZipped(file)){

				zipper = new Zipper(file);

				is = zipper.inputStreamFor(ZIP_ENTRY_NAME);

			} else {

				is = new FileInputStream(file);

			}

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// If the factory does not support one of these features, setFeature throws
			// ParserConfigurationException, which the general catch reports as an IOException.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder builder        = factory.newDocumentBuilder();

			Document document = builder.parse(is);

			return(document);

		} catch(IOException ioe) {

			// Rethrown as is so that read failures keep their original type and are not logged
			// twice.
			throw(ioe);

		} catch(Exception e) {

			String message = "Failed to build document";

			LoggingManager.severe(XMLLibrary.class, message, e);

			// Only the cause's message is carried over; the full cause is logged just above.
			throw(new IOException(message + ": " + e.getMessage()));

		} finally {

			// When a Zipper was opened, only it is closed; the plain stream is closed otherwise.
			// Close failures are logged, not thrown, so they never replace the result or an
			// earlier exception.
			if(zipper != null){

				try {

					zipper.close();

				} catch(Exception e) {

					LoggingManager.severe(XMLLibrary.class, "Failed to close zipper", e);

				}

			} else if(is != null) {

				try {

					is.close();

				} catch(Exception e) {

					LoggingManager.severe(XMLLibrary.class, "Failed to close is", e);

				}

			}

		}

	}

	public static void writeDocument(Document document, File file) throws IOException {

		FilterOutputStream fos = null;

		try{

			fos  = new BufferedOutputStream(new FileOutputStream(file));

			Transformer transformer = TransformerFactory.newInstance().newTransformer();

			// Sets the per-level indent to 4 spaces; the INDENT property below turns on the line
			// breaks and indentation.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			transformer.transform(new DOMSource(document), new StreamResult(fos));

		} catch(TransformerConfigurationException tce) {

			throw(new RuntimeException(tce.getMessage(), tce));

		} catch(TransformerException te){

			throw(new RuntimeException(te.getMessage(), te));

		} finally{

			// Closing the BufferedOutputStream flushes it, so buffered bytes reach the file only
			// here. An IOException from close propagates to the caller.
			if(fos != null){

				fos.close();

			}

		}

	}

	/**
	 * Same parse as readDocument but with no zip check, so a zipped file fails to parse.
	 */
	public static Document readGenericXML(File file) throws IOException {

		InputStream is = null;

		try {

			is = new FileInputStream(file);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder builder        = factory.newDocumentBuilder();

			Document document = builder.parse(is);

			return(document);

		} catch(IOException ioe){

			throw(ioe);

		} catch(Exception e) {

			String message = "Failed to build document";

			LoggingManager.severe(XMLLibrary.class, message, e);

			throw(new IOException(message + ": " + e.getMessage()));

		} finally {

			if(is != null) {

				try {

					is.close();

				} catch(Exception e) {

					LoggingManager.severe(XMLLibrary.class, "Failed to close is!", e);

				}

			}

		}

	}

}
