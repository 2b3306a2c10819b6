/*
 * Holds the WSDL address of the claims web service.
 */
package arun;

public class Constant {

	public static final String WEBSERVICE_URL = "http://claims-service.example/service.asmx?WSDL";
}
