package com.melrerex.hbx.net;

/**
 * 占位对象
 * 
 */
class EmptyHolder
{
}
