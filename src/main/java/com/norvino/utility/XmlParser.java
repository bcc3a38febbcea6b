/*
 * Runs XPath queries over XML text or streams and returns a string value, a node list or a node
 * count. Each String overload turns the text into bytes with the platform default charset and
 * delegates to its InputStream twin; null or empty text short-circuits to "", null or 0. Every
 * stream method builds a fresh DOM document, compiles the expression and evaluates it. Parse, I/O
 * and XPath errors are logged and swallowed, so callers get the same fallback value as for empty
 * input.
 */
package com.norvino.utility;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlParser {
	private static final String TAG="XmlParser";
	public static String getValueByExpression(String xmlResponse,String exp){
		if(xmlResponse==null||xmlResponse.equals("")){
			return "";
		}
		ByteArrayInputStream is = new ByteArrayInputStream(xmlResponse.getBytes());  
		return getValueByExpression(is,exp);
	}
	public static String getValueByExpression(InputStream xmlResponse,String exp){
		if(xmlResponse==null){
			return "";
		}
		// Stays empty if any step throws, so a failed parse and an empty match look the same to
		// the caller.
		String value="";
		// 建立 DocumentBuilderFactory 物件
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		// 建立 DocumentBuilder 物件 
		
		DocumentBuilder builder;
		try {
			builder = builderFactory.newDocumentBuilder();
			// 解析 XML 檔案，並傳回一個新的 Document 物件 
			Document document;
			document = builder.parse(xmlResponse);
			// 建立一個新的 XPathFactory物件 
			XPathFactory xFactory = XPathFactory.newInstance();
			// 利用xFactory物件建立一個新的XPath物件 
			XPath xpath = xFactory.newXPath();
			// Evaluating without a return type yields the XPath string value: for a node-set, the
			// text of its first node in document order, or empty when nothing matches.
			XPathExpression expression = xpath.compile(exp);
			// 利用新的Document及XPath，來解析相對應的資料 
			value = expression.evaluate(document);
		} catch (ParserConfigurationException e) {
			 e.printStackTrace();
			 Log.e(TAG, "ParserConfigurationException: " + e.getMessage());
		} catch (SAXException e) {
			 e.printStackTrace();
			 Log.e(TAG, "SAXException: " + e.getMessage());
		} catch (XPathExpressionException e) {
			 e.printStackTrace();
			 Log.e(TAG, "XPathExpressionException: " + e.getMessage());
		} catch (IOException e) {
			 e.printStackTrace();
			 Log.e(TAG, "IOException: " + e.getMessage());
		}
		return value;
	} 
	public static NodeList getNodesByTag(String xmlResponse,String tagExp){
		if(xmlResponse==null||xmlResponse.equals("")){
			return null;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(xmlResponse.getBytes());  
		return getNodesByTag(is,tagExp);
	}
	public static NodeList getNodesByTag(InputStream is,String tagExpression) {
		NodeList nodes = null;
		Object nodesObject = null;
		XPathExpression expression = null;
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		// Namespace awareness is on here, unlike in the single-value lookup, so elements in a
		// default namespace will not match an unprefixed path.
		builderFactory.setNamespaceAware(true);

		XPathFactory xFactory = XPathFactory.newInstance();
		XPath xpath = xFactory.newXPath();
		Document document;
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			document = builder.parse(is);

			tagExpression="//"+tagExpression+"/*/text()";
			expression = xpath.compile(tagExpression);

			// NODESET makes evaluate return a NodeList; nodesObject stays null when parsing or
			// compiling fails.
			nodesObject = expression.evaluate(document,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			LogPrint.e(TAG," XPathExpressionException:" + e.getMessage());
			e.printStackTrace();
		} catch (SAXException e) {
			LogPrint.e(TAG, " SAXException:" + e.getMessage());
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			LogPrint.e(TAG, "ParserConfigurationException:" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogPrint.e(TAG, " IOException:" + e.getMessage());
			e.printStackTrace();
		}

		// Null from a failed parse or compile passes through as null, while a match with no
		// results gives a non-null list of length zero. Each node value is logged at error level.
		if (nodesObject != null) {
			nodes = (NodeList) nodesObject;
			for(int i=0;i<nodes.getLength();i++){
				LogPrint.e(TAG," nodes.item(" + i + ").getNodeValue():" + nodes.item(i).getNodeValue());
			}
		}
		return nodes;

	}
	public static NodeList getNodesByExpression(String xmlResponse,String tagExp){
		if(xmlResponse==null||xmlResponse.equals("")){
			return null;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(xmlResponse.getBytes());  
		return getNodesByExpression(is,tagExp);
	}
	public static NodeList getNodesByExpression(InputStream is,
			String nodeExpression) {
		NodeList nodes = null;
		Object nodesObject = null;
		XPathExpression expression = null;
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		builderFactory.setNamespaceAware(true);

		XPathFactory xFactory = XPathFactory.newInstance();
		XPath xpath = xFactory.newXPath();
		Document document;
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			document = builder.parse(is);

			// Unlike getNodesByTag, the expression is compiled as given, so callers choose exactly
			// which nodes come back.
			expression = xpath.compile(nodeExpression);

			nodesObject = expression.evaluate(document,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			LogPrint.e(TAG," XPathExpressionException:" + e.getMessage());
			e.printStackTrace();
		} catch (SAXException e) {
			LogPrint.e(TAG, " SAXException:" + e.getMessage());
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			LogPrint.e(TAG, "ParserConfigurationException:" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogPrint.e(TAG, " IOException:" + e.getMessage());
			e.printStackTrace();
		}

		// Same null-versus-empty rule as getNodesByTag, but values are logged at info level.
		if (nodesObject != null) {
			nodes = (NodeList) nodesObject;
			for (int i = 0; i < nodes.getLength(); i++) {
				LogPrint.i(TAG,
								" nodes.item(" + i + ").getNodeValue():"
										+ nodes.item(i).getNodeValue());
			}
		}

		return nodes;

	}
	public static int getNodesCount(String xmlResponse,String nodeExp){
		if(xmlResponse==null||xmlResponse.equals("")){
			return 0;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(xmlResponse.getBytes());  
		return getNodesCount(is,nodeExp);
	}
	public static int getNodesCount(InputStream is,String nodeExp) {
		int count = 0;
		Object countObject = null;
		XPathExpression expression = null;
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		builderFactory.setNamespaceAware(true);

		XPathFactory xFactory = XPathFactory.newInstance();
		XPath xpath = xFactory.newXPath();
		Document document;
		try {
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			document = builder.parse(is);

			// Wrapping the expression in count() makes it yield a number. For example, //item on a
			// document with three item elements becomes count(//item) and evaluates to 3.
			nodeExp = "count(" + nodeExp + ")";

			expression = xpath.compile(nodeExp);

			// NUMBER makes evaluate return a Double, such as 3.0.
			countObject = expression.evaluate(document, XPathConstants.NUMBER);
		} catch (XPathExpressionException e) {
			LogPrint.e(TAG," XPathExpressionException:" + e.getMessage());
			e.printStackTrace();
		} catch (SAXException e) {
			LogPrint.e(TAG, " SAXException:" + e.getMessage());
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			LogPrint.e(TAG, "ParserConfigurationException:" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogPrint.e(TAG, " IOException:" + e.getMessage());
			e.printStackTrace();
		}

		// The Double is turned into text, parsed back and truncated to int, so 3.0 becomes 3. The
		// count stays 0 when any step throws.
		if (countObject != null)
			count = (int) Double.parseDouble(countObject.toString());
		LogPrint.i(TAG, "count: " + count);
		return count;
	}
}
