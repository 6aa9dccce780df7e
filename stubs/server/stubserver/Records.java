// Part of the stand-in backend server (see StubServer): the seed data shapes and the in-memory records.
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's data: the shapes of seed.json and the records that the stand-in
 * server (StubServer) keeps in memory. Field names are the JSON keys that the app reads, so Gson
 * writes a record straight into a reply; transient fields are the server's own bookkeeping and
 * never leave it.
 */
final class Records {

	private Records() {
	}

	/** The content of seed.json. */
	static final class Seed {
		List<City> cities = new ArrayList<City>();
		List<Driver> drivers = new ArrayList<Driver>();
		List<Evaluation> evaluations = new ArrayList<Evaluation>();
		List<Card> cards = new ArrayList<Card>();
		Version version;
		StartImage startImage;
		Tariff tariff;
		/** Drivers farther than this from the asking user are not listed. */
		double nearbyRadiusKm;
		/** Value of the card a promotion code gives, sent as cardValue. */
		String promotionCardValue;
	}

	/** A served city and its app configuration (keys of the city-service and config replies). */
	static final class City {
		String cityName;
		String priceUrl;
		String driverPhotoUrl;
		double mapDeviationLat;
		double mapDeviationLng;
		/** Poll delay of the order detail and trace, in ms. */
		int refreshOrderTraceTime;
		int defaultOrderDelayMinutes;
		/** Seconds. */
		int waitTimeForDriverReceiveOrder;
		/** Seconds (the app reads values below 1000 as seconds). */
		int refreshTimeForDriverReceiveOrder;
		String enterpriseTelephone;
		String cloudCallNumber;
	}

	/** A driver (keys of DriverInfo; distance and evaluationTimes are added per reply). */
	static final class Driver {
		String id;
		String driverNo;
		String name;
		/** 0 free, 1 busy. */
		int workStatus;
		int level;
		String driverPhone;
		String driverPositon;
		int drivingTimes;
		String firstLicenseDate;
		String companyName;
		String nativePlace;
		double lat;
		double lng;
		String photoURI;
	}

	/** An evaluation of a driver (keys of DriverEvaluationInfo). */
	static final class Evaluation {
		String id;
		String driverId;
		String orderId = "";
		String evaluateContent;
		int evaluateLevel;
		String evaluateTime;
		String evaluatorPhone;
	}

	/** A coupon card (keys of CouponInfo); cardNo is the code a user binds. */
	static final class Card {
		String cardId;
		String cardNo;
		double cardParValue;
		/** yyyy-MM-dd, the last valid day. */
		String invalidTime;
		String linkId;
		transient String boundPhone;
		transient String usedByOrder;
	}

	/** The newer app version offered by the update host. */
	static final class Version {
		int versionCode;
		int forceUpgrade;
		String apkName;
		int apkSize;
	}

	/** The start image and the days around today in which it is shown. */
	static final class StartImage {
		String name;
		int daysBefore;
		int daysAfter;
	}

	/** Fare: startPrice covers startKm, then stepPrice for each started stepKm. */
	static final class Tariff {
		double startPrice;
		double startKm;
		double stepPrice;
		double stepKm;
	}

	/** A customer (keys of UserInfo). */
	static final class User {
		String customerId;
		String userId;
		String userName;
		String userNo;
		String userPhone;
		String createTime;
		int isManager;
		String promotionCode = "";
		String cardValue = "";
		String invitorId = "";
		transient String password;
		transient String cityName;
	}

	/** An order (keys of OrderInfo). */
	static final class Order {
		String orderId;
		String orderNo;
		/** 1 waiting, 2 accepted or in service, 3 finished, 4 cancelled. */
		int status = 1;
		float kilometer;
		int usedTime;
		int waitTime;
		String serviceMoney = "";
		String showTime = "";
		String reservedTime = "";
		String assignTime = "";
		String arriveTime = "";
		String serviceStartTime = "";
		String serviceEndTime = "";
		String cancelTime = "";
		String userName = "";
		String userPhone = "";
		String bookingPerson = "";
		String bookingPersonPhone = "";
		String reservedPlace = "";
		String reservedPlaceCoordinate = "";
		String targetPlace = "";
		String targetAddressCoordinate = "";
		float mapDeviationLat;
		float mapDeviationLng;
		String driverId = "";
		String driverNo = "";
		String driverName = "";
		String driverPhone = "";
		String photoURI = "";
		int driverLevel;
		int drivingTimes;
		String evaluateContent = "";
		int isEvaluated;
		transient String userId;
		transient String cardId;
		transient double cardParValue;
		transient List<String> chosenDrivers = new ArrayList<String>();
		/** Pickup and destination as {lat, lng}. */
		transient double[] from;
		transient double[] to;
		/** Where the driver was when accepting, and when. */
		transient double[] driverStart;
		transient long assignMillis;
		transient long startMillis;
		transient List<double[]> trace = new ArrayList<double[]>();
		transient boolean deleted;
	}
}
