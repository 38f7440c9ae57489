package com.ixvino.android.xml;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads &lt;entries&gt;&lt;entry&gt;&lt;source_word/&gt;&lt;meaning/&gt;&lt;is_verb/&gt;&lt;/entry&gt;...
 * and stores each entry in the given dictionary through content://authority/entries. The entries
 * are stored at the end of the document, so a document that fails to parse stores nothing.
 */
public class BasicDictSAXEntriesHandler extends DefaultHandler {

	private final Context context;
	private final Uri entriesUri;
	private final long dictId;
	private final List<ContentValues> entries = new ArrayList<ContentValues>();
	private final StringBuilder text = new StringBuilder();
	private ContentValues entry;

	public BasicDictSAXEntriesHandler(Context context, String authority, long dictId) {
		this.context = context;
		this.entriesUri = Uri.parse("content://" + authority + "/entries");
		this.dictId = dictId;
	}

	/**
	 * The number of entries of the last document parsed.
	 */
	public int getEntriesCount() {
		return entries.size();
	}

	@Override
	public void startDocument() {
		entries.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if ("entry".equals(qName)) {
			entry = new ContentValues();
			entry.put("dict_id", dictId);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("entry".equals(qName))
			entries.add(entry);
		else if ("source_word".equals(qName) || "meaning".equals(qName) || "is_verb".equals(qName))
			entry.put(qName, text.toString().trim());
	}

	@Override
	public void endDocument() {
		ContentResolver resolver = context.getContentResolver();
		for (ContentValues values : entries)
			resolver.insert(entriesUri, values);
	}
}
