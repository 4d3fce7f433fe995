/*
 * Base checked exception of the app, with no message or cause.
 */
package com.ixmelio.iwant.crash;

/**
 * 自定义异常处理
 * 
 */
public class AppException extends Exception
{
	public AppException()
	{
	}
}
