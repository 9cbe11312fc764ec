package raldelix.android;

/**
 * One day of the daily forecast: date is the service's "dt" in seconds, temprature the day's
 * temperature in °C.
 */
public class Forcast {
	/**
	 * All values stay text; MainActivity parses date with Long.parseLong and temprature with
	 * Double.valueOf, so both must be numeric strings.
	 */
	String date, temprature, description, iconid, main;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemprature() {
		return temprature;
	}

	public void setTemprature(String temprature) {
		this.temprature = temprature;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIconid(String iconid) {
		this.iconid = iconid;
	}

	public void setMain(String main) {
		this.main = main;
	}
}
