/*
 * Declares a public class with no fields, constructors or methods, so it holds no behaviour.
 */
package com.brariro.android.interactor;

public class SubstituteInteractor
{
}
