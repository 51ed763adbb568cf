/*
 * Declares no fields or methods, so it holds no state.
 */
package com.brariro.android.interactor;

public class InstructorInteractor
{
}
