/*
 * Empty common parent that makes every entity subclass Serializable through inheritance.
 */
package com.melrerex.hbx.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
