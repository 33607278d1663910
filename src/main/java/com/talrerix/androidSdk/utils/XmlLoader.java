/*
 * Reads an XML file from class-path resources into memory once, then answers each tag lookup with
 * a pull parser. The parser restarts from the stored bytes and returns the text of the first
 * element with that name. A missing file or a parser setup failure leaves the parser null, and
 * lookups then return an empty string.
 */
package com.talrerix.androidSdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xml读取
 */
public class XmlLoader {

    private Context _context;
    private String _fileName;

    private XmlPullParser _parser;
    private byte[] _buffer;

    /**
     * Becomes true only after both the parser and the buffer are set.
     */
    Boolean _isLoad = false;

    public XmlLoader(Context context, String fileName) {
        _context = context;
        _fileName = fileName;
        loadXml(context, fileName);
    }

    /**
     * 获得节点值
     */
    public String GetTagName(String tagName) {
        if (_parser == null)
            return "";
        try {
            // Each lookup rewinds to the top of the document.
            _parser.setInput(new ByteArrayInputStream(_buffer), "utf-8");
            int event = _parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:// 文档元素开始
                        // Returns at the first matching start tag in document order. nextText
                        // throws when that element has child elements, which ends in the
                        // empty-string result.
                        if (tagName.equals(_parser.getName()))
                            return _parser.nextText();
                }

                event = _parser.next();
            }
        } catch (XmlPullParserException ex) {

        } catch (IOException ex) {

        }
        // Also returned when the tag is absent or the XML cannot be parsed.
        return "";
    }

    /**
     * 加载xml
     */
    public void loadXml(Context context, String fileName) {
        //读取文件字符串
        String xmlStr = getResFileContent(fileName, context);
        if(xmlStr==null)
            return;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            _parser = factory.newPullParser();// 获取pull解析器
            // Lines are joined with no newline between them, so whitespace that depends on line
            // breaks is lost.
            // GetTagName hands these bytes to the parser at each lookup.
            _buffer = xmlStr.getBytes();
            _isLoad = true;
        } catch (XmlPullParserException ex) {
            Logger.Info("配置加载失败:"+fileName+","+ex.getMessage());
        }
    }

    private String getResFileContent(String path, Context context) {
        // The path is resolved through the class loader of the context's class, so fileName is a
        // class-path resource name, not an asset or file-system path.
        InputStream inputStream = context.getClass().getClassLoader().getResourceAsStream(path);
        if (inputStream == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // A read error gives null, which loadXml treats the same as a missing file.
            return null;
        }
        return sb.toString();
    }
}
