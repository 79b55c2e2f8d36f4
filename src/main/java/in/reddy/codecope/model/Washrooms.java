/*
 * Turns a JSON response into a list of washroom records and holds each record's fields behind
 * plain getters and setters. parse reads the "locations" array and builds a fresh Washrooms for
 * each element, so it never reads or changes the fields of the instance it is called on. The
 * fields are package-private and keep their Java defaults (0, false, null) until a setter runs.
 */
package in.reddy.codecope.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Washrooms implements Serializable{

	private static final long serialVersionUID = -7690708832777263431L;
	
	double avgReviewPoint;
	MyLocation location;
	float distance;
	String address;
	String addressUserDefined;
	String landmark;
	boolean isReviewed;
	boolean isValid;
	boolean isPaid;
	boolean isChildSupport;
	boolean isElderlySupport;
	boolean isWestrenType;
	boolean isEasternType;
	long devideID;
	long locationID;
	
	
	/**
	 * Returns one record per element of "locations", in array order; an empty array gives an empty
	 * list. org.json throws when a required key is missing or has the wrong type, and that aborts
	 * the whole parse, so the caller gets an exception and never a partial list.
	 */
	public ArrayList<Washrooms> parse(String str) throws Exception {
		JSONObject json = new JSONObject(str);
		
		ArrayList<Washrooms> washRooms = new ArrayList<Washrooms>();
		
		JSONArray ja = json.getJSONArray("locations");
		for (int i = 0; i < ja.length(); i++) {
			Washrooms washRoom = new Washrooms();
			JSONObject jo = ja.getJSONObject(i);
			// Latitude and longitude are read as doubles and wrapped in a MyLocation before
			// anything else is set.
			washRoom.setLocation(new MyLocation(jo.getDouble("latitude"), jo.getDouble("longitude")));
			
			washRoom.setReviewed(jo.getBoolean("reviewed"));
			
			washRoom.setValid(jo.getBoolean("valid"));
			washRoom.setPaid(jo.getBoolean("paidFlag"));
			// The keys are matched exactly as written here, including spellings such as
			// "chaildSupprt", so each must equal the key the response uses.
			washRoom.setChildSupport(jo.getBoolean("chaildSupprt"));
			washRoom.setElderlySupport(jo.getBoolean("elderlySupport"));
			washRoom.setWestrenType(jo.getBoolean("westernType"));
			washRoom.setEasternType(jo.getBoolean("easternType"));
			washRoom.setAvgReviewPoint(jo.getDouble("avgReviewPoint"));
			// The distance is read as a double and narrowed to float, so very precise values lose
			// digits.
			washRoom.setDistance((float)jo.getDouble("distance"));
			
			// The device id is optional in the response
			try{
				// When deviceId is absent the exception is swallowed and devideID stays at its
				// default of 0.
				washRoom.setDevideID(jo.getLong("deviceId"));
			}catch(Exception e){
				
			}
			// Unlike deviceId, these keys are not guarded, so a missing locationId, address or
			// landmark fails the whole parse.
			washRoom.setLocationID(jo.getLong("locationId"));
			washRoom.setAddressUserDefined(jo.getString("addressUserDefined"));
			
			
			washRoom.setAddress(jo.getString("addressDinamic"));
			
			washRoom.setLandmark(jo.getString("landMark"));
			
			washRoom.setAvgReviewPoint(jo.getDouble("avgReviewPoint"));
			washRooms.add(washRoom);
		}
		return washRooms;
	}

	public double getAvgReviewPoint() {
		return avgReviewPoint;
	}

	public void setAvgReviewPoint(double avgReviewPoint) {
		this.avgReviewPoint = avgReviewPoint;
	}

	public MyLocation getLocation() {
		return location;
	}
	public void setLocation(MyLocation location) {
		this.location = location;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddressUserDefined() {
		return addressUserDefined;
	}
	public void setAddressUserDefined(String addressUserDefined) {
		this.addressUserDefined = addressUserDefined;
	}
	public String getLandmark() {
		return landmark;
	}
	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}
	public boolean isReviewed() {
		return isReviewed;
	}
	public void setReviewed(boolean isReviewed) {
		this.isReviewed = isReviewed;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	public boolean isPaid() {
		return isPaid;
	}
	public void setPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}
	public boolean isChildSupport() {
		return isChildSupport;
	}
	public void setChildSupport(boolean isChildSupport) {
		this.isChildSupport = isChildSupport;
	}
	public boolean isElderlySupport() {
		return isElderlySupport;
	}
	public void setElderlySupport(boolean isElderlySupport) {
		this.isElderlySupport = isElderlySupport;
	}
	public boolean isWestrenType() {
		return isWestrenType;
	}
	public void setWestrenType(boolean isWestrenType) {
		this.isWestrenType = isWestrenType;
	}
	public boolean isEasternType() {
		return isEasternType;
	}
	public void setEasternType(boolean isEasternType) {
		this.isEasternType = isEasternType;
	}

	public long getDevideID() {
		return devideID;
	}

	public void setDevideID(long devideID) {
		this.devideID = devideID;
	}

	public long getLocationID() {
		return locationID;
	}

	public void setLocationID(long locationID) {
		this.locationID = locationID;
	}
	
	

}
