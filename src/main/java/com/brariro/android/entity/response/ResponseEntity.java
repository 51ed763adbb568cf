/*
 * API envelope; interactors read data.get(0) when they need one result.
 */
package com.brariro.android.entity.response;

import java.util.List;

public class ResponseEntity<T>
{
	public List<T> data;
}
