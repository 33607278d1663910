/*
 * Reads a configuration stream into a two-level map without throwing; bad input leaves the caller
 * with an empty or partial map.
 */
package com.mellanex.popstar.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析配置xml：每个含有子元素的元素对应一个 子元素名 → 文本 的Map
 */
public class XMLParser {
	public static Map<String, Object> paraserXML(InputStream in) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// getElementsByTagName("*") returns every element in document order, the root
			// included, so nested elements are visited as well.
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				Map<String, String> children = new HashMap<String, String>();
				// Only element children count, so text and comments are skipped; a repeated child
				// name keeps the last text.
				for (Node c = elements.item(i).getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c.getNodeType() == Node.ELEMENT_NODE)
						children.put(c.getNodeName(), c.getTextContent().trim());
				}
				// Elements that share a name in different places overwrite one another, and the
				// later one in document order wins.
				if (!children.isEmpty())
					result.put(elements.item(i).getNodeName(), children);
			}
		} catch (Exception e) {
			// A parse failure is only printed, so the entries collected before it are still
			// returned.
			e.printStackTrace();
		} finally {
			try {
				// The stream is always closed here, so callers must not reuse it.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
