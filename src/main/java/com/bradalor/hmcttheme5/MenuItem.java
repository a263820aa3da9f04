/*
 * Holds one menu entry's id, title, icon, text colour and flags; new items start visible, enabled
 * and unchecked, with colour 0.
 */
package com.bradalor.hmcttheme5;

import android.graphics.drawable.Drawable;

public class MenuItem {
	public int id;
	public String title;
	public Drawable icon;
	public int color;
	
	public boolean enable;
	public boolean visible;
	
	public boolean checked;
	// whether setChecked has been called
	  public boolean cs;
	public MenuItem(String title, Drawable icon, int id) {
		this.title = title;
		this.icon  = icon;
		this.id	=id;
		this.visible=true;
		this.enable=true;
		this.cs=false;
		this.color = 0; // set default text color
	}
	
	public void setEnabled(boolean enable) {
		this.enable = enable;
	}
	
	 public void setVisible(boolean visible) {
	        this.visible = visible;
	    }
	 public void setChecked(boolean checked) {
	        this.checked = checked;
	        cs = true;
	    }

}
