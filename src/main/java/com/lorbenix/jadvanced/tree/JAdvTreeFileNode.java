/*
 * Declares an empty class with no fields or methods.
 */
package com.lorbenix.jadvanced.tree;

public class JAdvTreeFileNode
{
}
