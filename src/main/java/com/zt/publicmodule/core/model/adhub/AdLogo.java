/*
 * Declares no fields, so its instances carry no data of their own.
 */
package com.zt.publicmodule.core.model.adhub;

import java.io.Serializable;

public class AdLogo implements Serializable {
}
