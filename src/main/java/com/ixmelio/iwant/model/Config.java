/*
 * Empty serializable class with no fields or methods.
 */
package com.ixmelio.iwant.model;

import java.io.Serializable;

public final class Config implements Serializable {
}
