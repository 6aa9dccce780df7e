// Stand-in for the device's position, shared by the Baidu location and map SDK stand-ins.
package stub;

/**
 * Stand-in for the device's position, shared by the Baidu location and map SDK stand-ins: the
 * position and city that both report come from system properties, read on every call.
 * <ul>
 * <li>{@code stub.location.lat}: latitude in degrees, default 39.915</li>
 * <li>{@code stub.location.lng}: longitude in degrees, default 116.404</li>
 * <li>{@code stub.location.city}: city name, default 北京市 (the city the stand-in server serves)</li>
 * </ul>
 */
public final class StubPosition {

	private StubPosition() {
	}

	public static double latitude() {
		return Double.parseDouble(System.getProperty("stub.location.lat", "39.915"));
	}

	public static double longitude() {
		return Double.parseDouble(System.getProperty("stub.location.lng", "116.404"));
	}

	public static String city() {
		return System.getProperty("stub.location.city", "北京市");
	}
}
