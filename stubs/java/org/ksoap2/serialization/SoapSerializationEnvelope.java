package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not available here). It writes the
 * SOAP 1.1 request for the output SoapObject and reads the response: getResponse() gives the
 * result element's text.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET (.asmx) style: the method's parameters are qualified with the method's namespace. */
	public boolean dotNet;

	private SoapObject request;
	private String result;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		request = soapObject;
	}

	/** The text of the first element inside the response element, e.g. &lt;XResult&gt;. */
	public Object getResponse() {
		// This stub gives a String, or null before parseResponse; ksoap2 returns a SoapPrimitive
		// or SoapObject and throws SoapFault for a fault.
		return result;
	}

	/** The request document, UTF-8. */
	public byte[] toRequest() throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		if (dotNet) {
			sb.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		} else {
			sb.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		}
		for (String[] p : request.properties) {
			if (p[1] == null) {
				sb.append('<').append(p[0]).append(" i:nil=\"true\" />");
			} else {
				sb.append('<').append(p[0]).append(" i:type=\"d:string\">").append(escape(p[1]))
						.append("</").append(p[0]).append('>');
			}
		}
		sb.append(dotNet ? "</" : "</n0:").append(request.name).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * Reads a response document: returns the faultstring of a soap Fault, or null after taking
	 * the result. A body that is no SOAP envelope throws an IOException.
	 */
	public String parseResponse(byte[] body) throws IOException {
		Element bodyElement = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
			bodyElement = child(doc.getDocumentElement(), "Body");
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP response: " + e.getMessage());
		}
		Element first = child(bodyElement, null);
		if (first == null) {
			throw new IOException("Empty SOAP body");
		}
		if ("Fault".equals(local(first))) {
			Element faultString = child(first, "faultstring");
			return faultString != null ? faultString.getTextContent() : "SOAP fault";
		}
		Element resultElement = child(first, null);
		result = resultElement == null ? null : resultElement.getTextContent();
		return null;
	}

	/** First element child with the given local name (any name when null). */
	private static Element child(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(local(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
