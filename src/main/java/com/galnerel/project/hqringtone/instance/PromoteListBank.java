package com.galnerel.project.hqringtone.instance;

import java.util.ArrayList;

/**
 * The promotions of the promote list, as PromoteListXmlParser reads them.
 */
public class PromoteListBank {
	public static int size;
	public static ArrayList<PromoteListObject> total_promoteObj = new ArrayList<PromoteListObject>();
}
