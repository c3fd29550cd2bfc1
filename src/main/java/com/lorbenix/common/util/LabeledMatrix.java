package com.lorbenix.common.util;

import com.lorbenix.common.format.FloatFormat;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.RandomAccess;

/**
 *  Provides a matrix structure to hold objects that need to be accessed by
 *  row and by column. The objects in each column and row are labeled with a
 *  unique identifier. Data from externally sorted rows is referenced by each
 *  rowID, while the data from externally sorted columns is referenced by each
 *  columnID at the time the object was created, or when a new column is added
 *  to the matrix.
 *  <BR>
 *  Does NOT provide thread synchronization (use of synchronized for this object).
 *  <BR>
 *  Does NOT perform operations on the matrix, only initialization/loading of
 *  data may be performed. All indexing is referenced by objects from external
 *  sources that are unique across all the rows or all the columns of each
 *  matrix. Use of objects with this intention in mind is highly recommended.
 *  If they overlap, the intended result is undefined. Since data is being
 *  loaded, and manipulated only by the references to row/column labels, use
 *  of LabeledMatrix objects with distinct row and column and labels of compatible
 *  types is also highly recommended,but not required. Not designed to be used
 *  as a classifier!
 */

public final class LabeledMatrix implements Serializable
{

  
  /*
   *  Stores the label-index data for each row. This data is used by
   *  the LabeledMatrix's internal data structure to reference each row's
   *  data.
   */
  private LinkedHashMap rowIndex;

  /*
   *  Stores the label-index data for each column. This data is used by
   *  the LabeledMatrix's internal data structure to reference each column's
   *  data.
   */
  private LinkedHashMap columnIndex;

  /*
   *  The internal data structure for the LabeledMatrix, stored like a
   *  traditional matrix, rows the first dimension of the array, columns the
   *  second. To access each row, the rowID needs to be obtained via. the
   *  rowIndex mapping, and for each column, the columnID needs to be obtained
   *  via. the columnIndex mapping. Internal data tracking is done solely by
   *  the indexes (integer indexes, not list indexes) of the rows/columns being
   *  requested. Before methods accept or return data, they reference this data
   *  using the rowID and columnID mappings that we obtain via. the rowIndex
   *  and columnIndex objects.
   */
  private ArrayList data;



  /**
   *  Create a LabeledMatrix of size 0. No rows or columns are initialized.
   */
  public LabeledMatrix()
  {
     rowIndex = new LinkedHashMap();
     columnIndex = new LinkedHashMap();
     data = new ArrayList(0);
  }

  /**
   *  Generic constructor that allows Lists of data to be passed in to populate
   *  the data structures.
   *  If the flag for byRows is set to 'true' then the data list is interpretted
   *  to contain a 2 dimensional List where the first dimension is a list of rows,
   *  and the second dimension is a list of columns. If the flag is set to
   *  'false', the data List will be interpretted as having columns in the first
   *  dimension, and rows in the second dimension. This flag is just an indication
   *  to the constructor how to store, and access the data internally, there will
   *  be no way to tell if the data was expressed by rows or by columns, short
   *  of reflecting on the LabeledMatrix's data or keeping track externally.
   *  Public methods to add/remove or access data are not associated with the
   *  dataByRows flag and simply manipulate data using the given rowLabels and
   *  columnLabels. Initialization using this constructor will allocate an ArrayList
   *  of data length to hold all the data being passed through it. This constructor
   *  makes an effort to convert data into data structures that provide fast
   *  random access.
   */
  public LabeledMatrix(List data, List rowLabels, List columnLabels, boolean dataByRows)
    throws IllegalArgumentException
  {
    //  Assert data structures are not null, then initialize data
    if(data==null || rowLabels==null || columnLabels==null)
      throw new IllegalArgumentException("Cannot pass in null for data or labels");

    // The counts are checked against the outer list first. Each inner list is checked later, in
    // populateData.
    int columns = columnLabels.size();
    int rows = rowLabels.size();

    if(dataByRows)
    {
      if(data.size()!=rows)
        throw new IllegalArgumentException("Number of data rows must match number of rowLabels");
    }
    else
    {
      if(data.size()!=columns)
        throw new IllegalArgumentException("Number of data columns must match numer of columnLabels");
    }

    // Labels are indexed before data is loaded, so duplicate labels are rejected before any data
    // is copied.
    indexLabels(rowLabels, columnLabels);
    populateData(data, columns, rows, dataByRows);
  }

  /**
   *  Creates the initial index label mappings to the data structure.
   */
  private void indexLabels(List rowLabels, List columnLabels) throws IllegalArgumentException
  {
    if(rowLabels==null || columnLabels==null)
      throw new IllegalArgumentException("Cannot pass in null for data or labels");

    rowIndex = new LinkedHashMap();
    columnIndex = new LinkedHashMap();
    Iterator it;

    int ct = 0;
    it = rowLabels.iterator();
    while(it.hasNext())
    {
      // Label order gives the positions 0 to n-1. A non-null put result means the label was
      // already seen.
      if(rowIndex.put(it.next(), new Integer(ct++))!=null)
        throw new IllegalArgumentException("Duplicate row labels!");
    }

    ct = 0;
    it = columnLabels.iterator();
    while(it.hasNext())
    {
      if(columnIndex.put(it.next(), new Integer(ct++))!=null)
        throw new IllegalArgumentException("Duplicate column labels!");
    }
  }

  /**
   *  Populates the internal data structure and allows several different structures
   *  to be used.
   */
  private void populateData(List data, int columns, int rows, boolean dataByRows)
  throws IllegalArgumentException
  {
    if(data==null)
      throw new IllegalArgumentException("Cannot pass in null for data");

    // Storage is always row-major, whatever dataByRows says. Each entry of data is one row's
    // ArrayList.
    this.data = new ArrayList(rows);

    Iterator it = data.iterator();

    if(dataByRows)
    {
      //  We already know rows==data.size(). We also assert columns==rowData.size()
      //  for each rowData we iterate through. We only perform a shallow copy of the
      //  elements in each rowData List.
      while(it.hasNext())
      {
        List rowData = (List)it.next();
        if(rowData.size()!=columns)
          throw new IllegalArgumentException("Number of columns must match number of columnLabels");
        // Shallow copy. Later changes to the caller's list do not reach the matrix, but the
        // elements themselves are shared.
        ArrayList randomAccessRowList = new ArrayList(columns);
        randomAccessRowList.addAll(rowData);
        this.data.add(randomAccessRowList);
      }
    }
    else
    {
      //  We must interpret each columnData list, and so we push it into indivdual rowData
      //  ArrayLists. This requires first allocating the rows in the data array.
      for(int i=0; i<rows; i++)
        this.data.add(new ArrayList(columns));

      //  Here we loop through each columnData List we've been passed and bind each
      //  object in that list to an ArrayList in data. This should preserve the random
      //  access characteristics of the passed in columnData List's
      while(it.hasNext())
      {
        List columnData = (List)it.next();
        // Non-RandomAccess lists are copied so that each get(i) below takes constant time.
        if(columnData instanceof RandomAccess == false)
          columnData = new ArrayList(columnData);

        if(columnData.size()!=rows)
          throw new IllegalArgumentException("Number of rows must match the number of rowLabels");

        // Transposes the input. Column lists [[a,b],[c,d]] with two rows become rows [a,c] and
        // [b,d].
        for(int i=0; i<rows; i++)
          ((ArrayList)this.data.get(i)).add(columnData.get(i));
      }
    }
  }

  /**
   *  Clears all data from the rows, columns and the LabeledMatrix's internal
   *  data structure. Generally useful for re-initialization tasks.
   */
  public final void clear()
  {
    rowIndex.clear();
    columnIndex.clear();

    // Rows are emptied in place, so a row list handed out earlier by getRowData or
    // getAllDataAsList is emptied too.
    for(int i=0, size=data.size(); i<size; i++)
      ((ArrayList)data.get(i)).clear();
    data.clear();
  }

  /**
   *  Adds a new row at the position rowPos. The size of the row must match the
   *  current number of columns in the matrix, especially if it is a populated
   *  matrix. Will move row up(pushDown) if rowPos already exists.
   */
  public final void addRow(int rowPos, Object rowID, List rowData) throws IllegalArgumentException
  {
    int columns = rowData.size();

    Integer i = (Integer)rowIndex.get(rowID);
    if(i!=null)
      throw new IllegalArgumentException("Duplicate row exists for rowID" + rowID);

    if(rowData==null || columns != getNumColumns())
      throw new IllegalArgumentException("Invalid size for rowData array");

    //  Extra error checking on rowPos value
    if(rowPos<0 || rowPos > data.size())
      throw new IllegalArgumentException("Invalid index for rowData array");

    //  Move all rows from rowPos onward down(or up if decreasing rowPos) by 1
    //  Place in the new row at the desired position
    LinkedHashMap tmpIndex = new LinkedHashMap();
    // Rebuilds the index in position order with rowID slotted at rowPos. Keys A,B,C with rowPos 1
    // give A=0, X=1, B=2, C=3. The loop does not advance the iterator on the insertion step, so no
    // existing key is skipped.
    int pos = 0;
    Iterator it = rowIndex.keySet().iterator();
    Object rowObj = null;
    boolean added = false;
    while(it.hasNext())
    {
      if(pos==rowPos)
      {
        tmpIndex.put(rowID, new Integer(pos));
        added = true;
      }
      else
      {
        rowObj = it.next();
        tmpIndex.put(rowObj, new Integer(pos));
      }
      pos++;
    }
    // Reached when rowPos equals the current row count, which appends the new ID after all
    // existing rows.
    if(!added)
      tmpIndex.put(rowID, new Integer(pos));

    //  Switch up the data structure, encouraging the GC to free memory from the
    //  old rowIndex data structure
    rowIndex = tmpIndex;
    tmpIndex = null;

    //  Shallow copy of rowData before adding to the matrix to ensure the data will
    //  be stored as a random access list and allow efficient position indexing.
    ArrayList rowCopy= new ArrayList(columns);
    // Shallow copy. The matrix owns rowCopy, while the elements stay shared with rowData.
    rowCopy.addAll(rowData);

    //  Insert the row into the row array at rowPos
    this.data.add(rowPos, rowCopy);
  }

  /**
   *  Adds a new column of data given a set of rows associated. Will move
   *  column up if columnPos is already in the data structure.
   *  The elements of columnData are inserted into each row of the
   *  LabeledMatrix's internal datastructure.
   */
  public final void addColumn(int columnPos, Object columnID, List columnData) throws IllegalArgumentException
  {
    // Copied so that columnData.get(j) below takes constant time.
    if(columnData instanceof RandomAccess == false)
      columnData = new ArrayList(columnData);

    int rows = columnData.size();

    Integer i = (Integer)columnIndex.get(columnID);
    if(i!=null)
      throw new IllegalArgumentException("Duplicate column exists for columnID" + columnID);

    if(columnData==null || rows != data.size())
      throw new IllegalArgumentException("Invalid size for columnData array");

    //  Extra error checking on columnPos value
    if(columnPos<0 || columnPos > getNumColumns())
      throw new IllegalArgumentException("Invalid index for columnData array");

    //  Move all columnIndexes from columnPos onward down(or up if decreasing columnPos) by 1
    //  Place in the new column at the desired position
    LinkedHashMap tmpIndex = new LinkedHashMap();
    // Same rebuild as in addRow. Index values must stay equal to positions inside each row list.
    int pos = 0;
    Iterator it = columnIndex.keySet().iterator();
    Object colObj = null;
    boolean added = false;
    while(it.hasNext())
    {
      if(pos==columnPos)
      {
        tmpIndex.put(columnID, new Integer(pos));
        added = true;
      }
      else
      {
        colObj = it.next();
        tmpIndex.put(colObj, new Integer(pos));
      }
      pos++;
    }
    if(!added)
      tmpIndex.put(columnID, new Integer(pos));

    //  Switch up the data structure, encouraging the GC to free the old
    //  memory from the columnIndex object
    columnIndex = tmpIndex;
    tmpIndex = null;

    // Inserts at columnPos in every row, shifting later entries right, which matches the
    // renumbered index.
    for(int j=0, size=data.size(); j<size; j++)
      ((ArrayList)data.get(j)).add(columnPos, columnData.get(j));
  }

  /**
   *  Adds a new row of data given a set of columns associated.
   */
  public final void addRow(Object rowID, List rowData) throws IllegalArgumentException
  {
    int columns = rowData.size();
    Integer rowI = (Integer)rowIndex.get(rowID);
    if(rowI!=null)
      throw new IllegalArgumentException("Duplicate row exists for rowID" + rowID);

    if(rowData==null || columns != getNumColumns())
      throw new IllegalArgumentException("Invalid size for rowData array");

    // Row positions run from 0 to size-1, so the current size is the next free position.
    int rowPos = rowIndex.entrySet().size();

    //  Assign new rowID a new index value
    rowIndex.put(rowID, new Integer(rowPos));

    //  Shallow copy of rowData before adding to the matrix to ensure the data will
    //  be stored as a random access list and allow efficient position indexing.
    ArrayList rowCopy= new ArrayList(columns);
    rowCopy.addAll(rowData);

    //  Append the row to the row array, it will be placed as the last object
    //  in the rows array, but with the corrent rowID for access
    data.add(rowCopy);
  }

  /**
   *  Adds a new column of data given a set of rows associated.
   */
  public final void addColumn(Object columnID, List columnData) throws IllegalArgumentException
  {
    if(columnData instanceof RandomAccess == false)
      columnData = new ArrayList(columnData);

    int rows = columnData.size();

    Integer i = (Integer)columnIndex.get(columnID);
    if(i!=null)
      throw new IllegalArgumentException("Duplicate column exists for columnID" + columnID);

    if(columnData==null || rows != data.size())
      throw new IllegalArgumentException("Invalid size for columnData array");

    // Column positions run from 0 to size-1, so the current size is the next free position.
    int columnPos = columnIndex.entrySet().size();

    columnIndex.put(columnID, new Integer(columnPos));

    for(int j=0, size=data.size(); j<size; j++)
      ((ArrayList)data.get(j)).add(columnData.get(j));
  }

  /**
   *  Returns the number of rows currently existing in the represented matrix.
   */
  public final int getNumRows()
  {
    return rowIndex.size();
  }

  /**
   *  Returns the number of columns currently existing in the represented matrix.
   */
  public final int getNumColumns()
  {
    return columnIndex.size();
  }

  /**
   *  Returns a new List object of rowID labels. This list acts as a reference
   *  to the data accessor for all the rows in the matrix.
   */
  public final List getRowLabels()
  {
    // A snapshot in position order. Later adds or removes do not show in the returned list.
    return Collections.unmodifiableList(new ArrayList(rowIndex.keySet()));
  }

  /**
   *  Returns a new List object of columnID labels. This list acts as a reference
   *  to the data accessor for all the columns in the matrix.
   */
  public final List getColumnLabels()
  {
    return Collections.unmodifiableList(new ArrayList(columnIndex.keySet()));
  }

  /**
   *  Returns the object located at the specified row and column IDs.
   */
  public final Object getData(Object rowID, Object columnID) throws IllegalArgumentException
  {
    Integer rowInt = (Integer)rowIndex.get(rowID);
    if(rowInt==null)
      throw new IllegalArgumentException("Invalid row object");
    int rowPos = rowInt.intValue();

    Integer columnInt = (Integer)columnIndex.get(columnID);
    if(columnInt==null)
      throw new IllegalArgumentException("Invalid column object");
    int columnPos = columnInt.intValue();

    //  Return the desired object from data
    return ((ArrayList)data.get(rowPos)).get(columnPos);
  }

  /**
   *  Updates the datastructure with the new object at the specified row
   *  and column referenced by their respective rowID and columnID
   */
  public final void setData(Object rowID, Object columnID, Object obj) throws IllegalArgumentException
  {
    Integer rowInt = (Integer)rowIndex.get(rowID);
    if(rowInt==null)
      throw new IllegalArgumentException("Invalid row object");
    int rowPos = rowInt.intValue();

    Integer columnInt = (Integer)columnIndex.get(columnID);
    if(columnInt==null)
      throw new IllegalArgumentException("Invalid column object");
    int columnPos = columnInt.intValue();

    ((ArrayList)data.get(rowPos)).set(columnPos, obj);
  }

  public final boolean containsRow(Object rowID)
  {
    Integer rowI = (Integer)rowIndex.get(rowID);

    if(rowI != null)
      return true;
    else
      return false;
  }

  /**
   *  Returns the row data at the specified rowID. The returned row Object
   *  is held as a reference inside the LabeledMatrix's internal data structure,
   *  so care should be taken as to not delete objects inside the row, as they may
   *  still be needed by the data structure.
   */
  public final ArrayList getRowData(Object rowID) throws IllegalArgumentException
  {
    Integer i = (Integer)rowIndex.get(rowID);
    if(i==null)
      throw new IllegalArgumentException("Invalid row object");
    int rowPos = i.intValue();

    // Returns the live row list, so setting or removing elements through it changes the matrix
    // directly.
    return (ArrayList)data.get(rowPos);
  }

  public final boolean containsColumn(Object columnID)
  {
    Integer col = (Integer)columnIndex.get(columnID);

    if(col != null)
      return true;
    else
      return false;
  }

  /**
   *  Returns a new ArrayList object of columnData associated with the specified
   *  columnID.
   */
  public final ArrayList getColumnData(Object columnID) throws IllegalArgumentException
  {
    Integer i = (Integer)columnIndex.get(columnID);
    if(i==null)
      throw new IllegalArgumentException("Invalid column object");
    int columnPos = i.intValue();

    int rows = data.size();
    // A new list each call. The elements are shared with the matrix.
    ArrayList columnData = new ArrayList(rows);

    for(int j=0; j<rows; j++)
      columnData.add( ((ArrayList)data.get(j)).get(columnPos) );

    return columnData;
  }

  /**
   *  Returns a shallow copy of the matrix data in the form of an object array.
   *  The size of this array is (NumRows * NumColumns). This method is useful
   *  for structures that need to store an entire matrix huddled in memory as
   *  fast as possible, COMPLETE shallow copy of the internal data structure,
   *  in 2 dimensional array form, the first index being rows, the second index
   *  columns.
   */
  public final Object[][] getAllData() throws IllegalStateException
  {
    // The column count is taken from the first row. Both an empty matrix and a matrix with zero
    // columns throw.
    int rows = data.size();
    int columns = 0;
    if(rows!=0)
      columns = ((ArrayList)data.get(0)).size();
    else
      throw new IllegalStateException("Matrix has no data!");

    if(rows==0 || columns==0)
      throw new IllegalStateException("Matrix has no data!");

    Object[][] allData = new Object[rows][columns];

    ArrayList row;
    int max;
    for(int i=0; i<rows; i++)
    {
      row = (ArrayList)data.get(i);
      max = row.size();
      // Each row is copied up to its own length.
      for(int j=0; j<max; j++)
        allData[i][j] = row.get(j);
    }

    return allData;
  }

  /**
   *  Returns the current internal data structure holding all the data in the
   *  LabeledMatrix. This structure is an ArrayList, with each object in the ArrayList
   *  representing a row in the matrix. Each element in that row therefor, is
   *  an object in the ArrayList associated with that row. The size of the returned
   *  rowData ArrayList will be equal to the number of rows in the matrix, the
   *  size of each contained rowData ArrayList will equal the number of columns
   *  in each row.
   */
  public final ArrayList getAllDataAsList()
  {
    // Returns the live structure, not a copy. Changes made through it bypass the label indexes.
    return data;
  }

  /**
   *  Replaces the row data at the specified rowID. If the rowID does not exist
   *  in the LabeledMatrix's internal datastructure, then a new row with that ID
   *  will be created for it. The List is copied into an ArrayList before being
   *  put into the LabeledMatrix's internal data structure unless it already is one.
   */
  public final void replaceRow(Object rowID, List rowData) throws IllegalArgumentException
  {
    int columns = rowData.size();
    Integer i = (Integer)rowIndex.get(rowID);
    //  If the row isn't in the matrix, add it and return
    if(i==null)
    {
      // An unknown rowID is appended as the last row, not placed at any particular position.
      addRow(rowID,rowData);
      return;
    }
    //  else this will be our rowPosition and we overwrite in memory
    if(rowData==null || columns != getNumColumns())
      throw new IllegalArgumentException("Invalid size for rowData array");
    //  row copy added to assure fast random access
    List rowCopy = rowData;
    // An ArrayList is stored as it is, so the caller's list becomes the row and later changes to
    // it show in the matrix. Other list types are copied.
    if(rowCopy instanceof ArrayList == false)
    {
      rowCopy = new ArrayList(columns);
      ((ArrayList)rowCopy).addAll(rowData);
    }

    data.set(i.intValue(), rowCopy);
  }

  /**
   *  Replaces the column data at the specified columnID. If the columnID does not exist
   *  in the LabeledMatrix's internal datastructure, then a new column with that ID
   *  will be created for it.
   */
  public final void replaceColumn(Object columnID, List columnData) throws IllegalArgumentException
  {
    if(columnData instanceof RandomAccess == false)
    {
      columnData = new ArrayList(columnData);
    }
    int rows = columnData.size();

    Integer i = (Integer)columnIndex.get(columnID);
    //  If the column ID doesn't exist, we add new columnData by calling the
    //  addColumn method and returning
    if(i==null)
    {
      // An unknown columnID is appended as the last column.
      addColumn(columnID, columnData);
      return;
    }

    if(columnData==null || rows != data.size())
      throw new IllegalArgumentException("Invalid size for columnData array");

    // Each row keeps its length. Only the entry at pos is replaced.
    int pos = (Integer)columnIndex.get(columnID);

    for(int j=0, size=data.size(); j<size; j++)
      ((ArrayList)data.get(j)).set(pos,columnData.get(j));
  }

  /**
   *  Deletes the specified row data from the LabeledMatrix,
   *  and returns the List object storing the row data, so that
   *  the data is not lost (can still be referenced internally,
   *  but not in the original matrix).
   */
  public ArrayList removeRow(Object rowID)
    throws IllegalArgumentException
  {
    Integer rowInt = (Integer)rowIndex.get(rowID);
    int rowPos;
    if(rowInt==null)
      throw new IllegalArgumentException("Row does not exist for rowID " + rowID);
    else
      rowPos = rowInt.intValue();

    // After removal the remaining keys are renumbered in their existing order. A=0, B=1, C=2 with
    // B removed gives A=0 and C=1, which matches data once the row at position 1 is removed.
    rowIndex.remove(rowID);

    LinkedHashMap tmpIndex = new LinkedHashMap();
    int pos = 0;
    Iterator it = rowIndex.keySet().iterator();
    while(it.hasNext())
      {
        tmpIndex.put(it.next(), new Integer(pos++));
      }

    //  Switch up the data structure, encouraging the GC to free the old
    //  memory from the rowIndex object
    rowIndex = tmpIndex;
    tmpIndex = null;

    // Returns the removed row list itself, which the matrix no longer references.
    return (ArrayList)data.remove(rowPos);
  }

  /**
   *  Deletes the specified column data from the LabeledMatrix.
   *  and returns the List object stored in ArrayList form(this method
   *  creates a shallow copy of the column data for return), so the
   *  data is not lost (can still be referenced internally for each
   *  ArrayList in the matrix, but not in the original column data
   *  given the ColumnID).
   */
  public ArrayList removeColumn(Object columnID)
    throws IllegalArgumentException
  {
    Integer columnInt = (Integer)columnIndex.get(columnID);
    int columnPos;
    if(columnInt==null)
      throw new IllegalArgumentException("Column does not exist for columnID " + columnID);
    else
      columnPos = columnInt.intValue();

    // Same renumbering as removeRow, so column positions stay equal to their index values.
    columnIndex.remove(columnID);

    LinkedHashMap tmpIndex = new LinkedHashMap();
    int pos = 0;

    Iterator it = columnIndex.keySet().iterator();
    while(it.hasNext())
      tmpIndex.put(it.next(), new Integer(pos++));

    //  Switch up the data structure, encouraging the GC to free the old
    //  memory from the columnIndex object
    columnIndex = tmpIndex;
    tmpIndex = null;

    ArrayList columnData = null;
    int rows = data.size();
    columnData = new ArrayList(rows);
    for(int i=0; i<rows; i++)
    {
      // Removing the entry at columnPos from each row shifts the later columns left. The removed
      // values are collected in row order.
      columnData.add( ((ArrayList)data.get(i)).remove(columnPos) );
    }

    return columnData;
  }

  /**
   *  Converts and returns a copy of the columnData List given
   *  as a double array.
   */
  public final static double[] convertToDoubleArray(List columnData)
  {
    // Every element must be a Double. Any other type throws ClassCastException.
    double[] column = new double[columnData.size()];
    int ct=0;
    Iterator it = columnData.iterator();
    while(it.hasNext())
      column[ct++] = ((Double)it.next()).doubleValue();

    return column;
  }

  /**
   *  Converts a double array to a new ArrayList storing all the data inside
   *  the the given double array.
   */
  public final static ArrayList convertToArrayList(double[] columnData)
  {
    int columns = columnData.length;
    ArrayList column = new ArrayList(columns);

    for(int i=0; i<columns; i++)
      column.add(new Double(columnData[i]));

    return column;
  }

  /**
   *  Converts and returns a copy of the data in the given matrix List
   *  to an acutal matrix, with the firstindex of each List being the rows.
   */
  public final static double[][] convertToDoubleMatrix(List dataMatrix)
    throws IllegalArgumentException
  {
    List row;
    // An empty list gives a 0x0 array. Otherwise the first row fixes the column count, and any row
    // of a different length is rejected.
    int size = dataMatrix.size();
    if(size==0)
      return new double[0][0];

    //  Assumes each row will have the same size, inintializes the rows
    int cols = ((List)dataMatrix.get(0)).size();
    double[][] matrix = new double[size][cols];

    for(int i=0; i<size; i++)
    {
      row = (List)dataMatrix.get(i);
      if(row.size()!=cols)
        throw new IllegalArgumentException("All rows must have he same size");
      //  Force unboxing here
      for(int j=0; j<cols; j++)
        matrix[i][j] = (((Double)row.get(j)).doubleValue());
    }

    return matrix;
  }

  /**
   *  Converts a 2 dimensional double array to an ArrayList 2 dimensionally.
   *  First dimension of the matrix array is interpretted as rows.
   */
  public final static ArrayList convertToMatrixList(double[][] matrix)
    throws IllegalArgumentException
  {
    // An empty array gives an empty list. Otherwise the first row fixes the column count that
    // every row must match.
    int rows = matrix.length;
    if(rows==0)
      return new ArrayList(0);

    int columns = matrix[0].length;
    ArrayList matrixList = new ArrayList(rows);

    for(int i=0; i<rows; i++)
    {
      double[] rowData = matrix[i];
      if(rowData.length!=columns)
        throw new IllegalArgumentException("All rows must have he same size");
      ArrayList rowList = new ArrayList(columns);
      for(int j=0; j<columns; j++)
        rowList.add(new Double(rowData[j]));
      matrixList.add(rowList);
    }

    return matrixList;
  }

  /**
   *  Attempts to pad the given string with enough spaces in front to make the
   *  string have length equal to stringLen. If inputString is too long, trims
   *  the end off of inputString and marks the cut with "...".
   */
  private static String pad(String inputString, int stringLen)
  {
    // Every result has exactly stringLen characters. With stringLen 10, a string of 10 or more
    // characters keeps its first 6, with one leading space and "..." added. A 9-character string
    // gets one leading space. A 5-character string gets 5 leading spaces.
    int lengthDiff;
    int inputLen = inputString.length();
    StringBuffer padString;

    if((inputLen + 1) > stringLen)
    {
      // stringLen must be at least 4 here, otherwise substring throws
      // StringIndexOutOfBoundsException.
      inputString = inputString.substring(0, (stringLen - 4));
      padString = new StringBuffer();
      padString.append(" ");
      padString.append(inputString);
      padString.append("...");

      return padString.toString();
    }
    else if((inputLen + 1) < stringLen)
    {
      lengthDiff = stringLen - inputLen;
      padString = new StringBuffer();
      for(int i=0; i<lengthDiff; i++)
        padString.append(" ");
      padString.append(inputString);

      return new String(padString);
    }
    else
      return (" " + inputString);

  }

  /**
   *  Prints the current structure of the LabeledMatrix to the given stream using
   *  the passed in delimeting string as a delimiter between values.
   */
   public void printMatrix(PrintStream output, int padSize, String delim)
   {
     //  Print out column IDs first with a preceding space
     output.print(pad("", padSize));
     // The blank first cell lines up the column labels with the row-label column printed below.
     output.print(delim);
     Iterator colIt = getColumnLabels().iterator();
     while(colIt.hasNext())
     {
       output.print(pad(colIt.next().toString(), padSize));
       if(colIt.hasNext())
         output.print(delim);
     }
     output.println();
     colIt = null;

     //  Now print out each row with its row ID and all data
     Iterator rowIt = getRowLabels().iterator();
     Object rowID;
     List rowData;
     Object obj;
     while(rowIt.hasNext())
     {
       rowID = rowIt.next();
       output.print(pad(rowID.toString(), padSize));
       output.print(delim);
       rowData = getRowData(rowID);

       int max = rowData.size();
       for(int i=0; i<max; i++)
       {
         obj = rowData.get(i);
         // Doubles go through FloatFormat and other values through toString. Every cell is then
         // padded to padSize.
         if(obj instanceof Double)
           output.print(pad(FloatFormat.format(((Double)obj).doubleValue()), padSize));
         else
           output.print(pad(obj.toString(), padSize));
         if(i < (max-1))
           output.print(delim);
       }
       output.println();
     }
     output.flush();
   }
}
