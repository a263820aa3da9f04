/*
 * One recommended column: a title, an id and its medias from JSON, plus helpers that count the
 * titled medias and join their ids.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent.bean;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zalmevik.ms.fly2tv.DetailPages.beans.BaseBean;

import java.util.List;

public class columnLists extends BaseBean {
	@SerializedName("column_title")
	public String cloumnTitle;

	@SerializedName("column_id")
	public String cloumnId;

	/**
	 * With no annotation, Gson matches the key idAll; getIdAll builds its own value instead of
	 * reading this field.
	 */
	public String idAll;

	@SerializedName("medias")
	public List<medias> medias;

	public String toString() {
		return "recomments [cloumnTitle=" + cloumnTitle + ", medias = "+ medias +"]";
	}

		
		public int showtype;
		
		/**
		 * Counts medias with a non-empty title, so titles "A", "" and null give 1.
		 */
		public int hasDataMedias() {
			int meidiaSizes = 0;
			for (medias media : medias) {
				if (!TextUtils.isEmpty(media.title)) {
					meidiaSizes++;
					
				}		
			}
			return meidiaSizes;
		}

		/**
		 * Joins every media id with commas, e.g. ids 3 and 7 give "3,7"; a null id becomes "null".
		 */
		public String getIdAll() {
			
			String idAll = "";
			for (medias media : medias) {
				idAll = idAll + media.id +",";
				

			}
			Log.d("GifHeaderParser","media size == "+ medias.size());
			// strip the trailing comma, if any
			return idAll.isEmpty() ? idAll : idAll.substring(0,idAll.length()-1);
		}
		
}
