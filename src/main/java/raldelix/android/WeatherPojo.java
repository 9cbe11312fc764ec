/*
 * Carries one city's weather between MyDb, the service calls and MainActivity as sixteen strings,
 * with no parsing or checks. Callers convert the numbers when they show them.
 */
package raldelix.android;

/**
 * One stored city's latest weather, as MyDb keeps it: every value is the service's text. id is the
 * weather condition id, which MyDb keeps in its Iconid column.
 */
public class WeatherPojo {
	/**
	 * MainActivity parses temprature, mintemp and maxtemp with Double.valueOf, and sunrise and
	 * sunset as seconds with Long.parseLong. It also sends lon and lat to the time-zone lookup, so
	 * these fields must hold plain numeric text.
	 */
	String cityid, cityname, countryname, lat, lon, sunrise, sunset, humidity, pressure, id, temprature, main, description, mintemp, maxtemp, updatedat;

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public WeatherPojo() {
	}

	/**
	 * Every argument is a String, so passing two of them in swapped order still compiles.
	 * CityListActivityTest builds rows in exactly this order; London's temprature "7.6" is then
	 * listed as "8 °C".
	 */
	public WeatherPojo(String cityid, String cityname, String countryname, String lat, String lon, String sunrise, String sunset, String humidity, String pressure, String id, String temprature, String main, String description, String mintemp, String maxtemp, String updatedat) {
		this.cityid = cityid;
		this.cityname = cityname;
		this.countryname = countryname;
		this.lat = lat;
		this.lon = lon;
		this.sunrise = sunrise;
		this.sunset = sunset;
		this.humidity = humidity;
		this.pressure = pressure;
		this.id = id;
		this.temprature = temprature;
		this.main = main;
		this.description = description;
		this.mintemp = mintemp;
		this.maxtemp = maxtemp;
		this.updatedat = updatedat;
	}

	/**
	 * The city id is the text that MainActivity passes to MyDb.getdatabycityid to read this row
	 * back.
	 */
	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getSunrise() {
		return sunrise;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public void setSunset(String sunset) {
		this.sunset = sunset;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	/**
	 * This is not the city: lookups by city use getCityid.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTemprature() {
		return temprature;
	}

	public void setTemprature(String temprature) {
		this.temprature = temprature;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMintemp() {
		return mintemp;
	}

	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}

	public String getMaxtemp() {
		return maxtemp;
	}

	public void setMaxtemp(String maxtemp) {
		this.maxtemp = maxtemp;
	}

	public String getUpdatedat() {
		return updatedat;
	}

	public void setUpdatedat(String updatedat) {
		this.updatedat = updatedat;
	}
}
