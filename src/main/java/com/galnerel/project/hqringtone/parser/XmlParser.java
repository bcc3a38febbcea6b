package com.galnerel.project.hqringtone.parser;

import java.io.InputStream;
import java.util.List;

/**
 * A parser of one kind of server list; key is the SongBank slot the result goes to.
 */
public interface XmlParser {
	List<String> parse(InputStream in, int key);
}
