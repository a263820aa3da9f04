/*
 * Describes one media item (path, title, id, date, resolution, type, duration, video type, artist)
 * and lets it pass between components as a Parcelable. writeToParcel and CREATOR must handle the
 * same fields in the same order and with the same types, or every later field comes back shifted.
 */
package com.zalmevik.ms.fly2tv.image;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfoes implements Parcelable{

	public String path;//图片的绝对路径
	public String title;//标题
	public int ID;
	public String date;//图片的创建日期
	public String resolution;//图片的分辨率
	public int type;
	public int Duration;
	public int videoType;//video type
	public String artist;
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest,int falgs){
		dest.writeString(path);
		dest.writeString(title);
		dest.writeInt(ID);
		dest.writeString(date);
		dest.writeString(resolution);
		dest.writeInt(type);
		dest.writeInt(Duration);
		dest.writeInt(videoType);
		dest.writeString(artist);
	}
	public static final Creator<ImageInfoes> CREATOR=new Creator<ImageInfoes>() {

		@Override
		public ImageInfoes createFromParcel(Parcel source) {
			// Reads strings and ints back in exactly the order writeToParcel wrote them.
			ImageInfoes p=new ImageInfoes();
			p.path = source.readString();
			p.title = source.readString();
			p.ID =source.readInt();
			p.date =source.readString();
			p.resolution =source.readString();
			p.type=source.readInt();
			p.Duration=source.readInt();
			p.videoType=source.readInt();
			p.artist=source.readString();
			return p;
		}

		@Override
		public ImageInfoes[] newArray(int size) {
			return new ImageInfoes[size];
		}};
		
}
