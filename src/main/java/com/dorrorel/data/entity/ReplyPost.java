/*
 * A Post subtype that adds no fields; its constructor only calls Post's.
 */
package com.dorrorel.data.entity;

public class ReplyPost extends Post
{

	public ReplyPost()
	{
		super();
	}

}
