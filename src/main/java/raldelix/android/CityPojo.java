package raldelix.android;

/**
 * A city found by name on the add-city screen: temp is the rounded temperature with its unit.
 */
public class CityPojo {
	/**
	 * Plain holder with no checks: every field stays null until its setter is called, and all
	 * values are kept as text.
	 */
	String cityid, cityname, description, temp;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
}
