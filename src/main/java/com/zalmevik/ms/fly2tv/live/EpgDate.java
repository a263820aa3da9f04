/*
 * Serializable pair of a display name and a preformatted date string, both defaulting to empty.
 */
package com.zalmevik.ms.fly2tv.live;

import java.io.Serializable;

public class EpgDate implements Serializable {
	public String name = "";
	public String formatDate = "";
}
