/*
 * Stand-in for the HartMath computer-algebra library: the base of every expression node.
 */
package com.hartmath.expression;

public abstract class HObject {
}
