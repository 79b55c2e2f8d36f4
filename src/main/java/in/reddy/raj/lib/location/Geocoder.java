/*
 * Turns an address string into a Coordinate. It tries the device's built-in geocoder first and
 * falls back to the web geocoding XML API when that yields null. The web path sends an HTTP
 * request, parses the XML reply with DTDs refused where supported, and reads status, lat, lng and
 * formatted_address. The result can still be null when the web status is not OK.
 */
package in.reddy.raj.lib.location;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Geocoder {

	private static final String TAG = "Geocoder";

	public static Coordinate decode(Context context, String address)
			throws MalformedURLException, IOException, SAXException,
			ParserConfigurationException, FactoryConfigurationError {
		// Deletes every occurrence of the text "null", including inside longer words; "null, Main
		// St" becomes ", Main St".
		address = address.replace("null", "");
		Coordinate loc = decodeNative(context, address);
		if (loc == null)
			loc = decodeWeb(address);
		return loc;
	}

	/**
	 * Asks for at most one match. An IOException is logged and yields null, so service failures
	 * fall through to the web lookup.
	 */
	private static Coordinate decodeNative(Context context, String address) {
		Coordinate loc = null;
		try {
			List<Address> address_list = new android.location.Geocoder(context)
					.getFromLocationName(address, 1);
			// The list is null when the device has no geocoder service.
			if (address_list != null && address_list.size() > 0) {
				Address location = address_list.get(0);
				// Keeps the caller's query as the address, unlike the web path.
				loc = new Coordinate(location.getLatitude(),
						location.getLongitude(), address);
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}

		return loc;
	}

	private static Coordinate decodeWeb(String address)
			throws MalformedURLException, IOException, SAXException,
			ParserConfigurationException, FactoryConfigurationError {
		Coordinate loc = null;
		String url = "http://maps.google.com/maps/api/"
				+ "geocode/xml?address=" + URLEncoder.encode(address)
				+ "&sensor=false";
		HttpURLConnection request = (HttpURLConnection) new URL(url)
				.openConnection();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Refuse DTDs so the response cannot pull in external entities
		try {
			// This feature name is specific to Apache-based parsers. Factories that reject it
			// throw ParserConfigurationException and only disable entity expansion instead.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			factory.setExpandEntityReferences(false);
		}
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		Document xml;
		// The finally block disconnects even when parsing throws.
		try {
			xml = docBuilder.parse(request.getInputStream());
		} finally {
			request.disconnect();
		}

		Element root = xml.getDocumentElement();
		// Any status other than OK leaves loc null.
		if (getTagValue(root, "status").equalsIgnoreCase("OK")) {
			Element elementLoc = (Element) root.getElementsByTagName(
					"location").item(0);

			// Uses the first location element and the service's formatted_address.
			loc = new Coordinate(Double.parseDouble(getTagValue(elementLoc,
					"lat")), Double.parseDouble(getTagValue(elementLoc, "lng")),
					getTagValue(root, "formatted_address"));
		}

		return loc;
	}

	/**
	 * Returns the text of the first child of the first matching descendant. A missing tag or an
	 * empty element makes item(0) null, and the chain throws NullPointerException.
	 */
	private static String getTagValue(Element element, String tag) {
		return element.getElementsByTagName(tag).item(0).getChildNodes()
				.item(0).getNodeValue();
	}

}
