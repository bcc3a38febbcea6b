package com.galnerel.project.hqringtone.instance;

import android.widget.ImageView;

/**
 * One promotion of the promote list; img holds its banner once loaded.
 */
public class PromoteListObject {
	public String promote_id;
	public String promote_type;
	public String promote_name;
	public String promote_wording;
	public String promote_pic_url;
	public int promote_sort;
	public ImageView img;
}
