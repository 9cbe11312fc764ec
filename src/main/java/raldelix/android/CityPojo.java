package raldelix.android;

/**
 * A city found by name on the add-city screen: temp is the rounded temperature with its unit.
 */
public class CityPojo {
	String cityid, cityname, descripption, temp;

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

	public String getDescripption() {
		return descripption;
	}

	public void setDescripption(String descripption) {
		this.descripption = descripption;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
}
