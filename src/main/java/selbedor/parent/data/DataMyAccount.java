/*
 * Groups entries under one date string, with a flag and an untyped list of those entries. The
 * constructor keeps the given list reference itself, so later changes to that list show through
 * getObject.
 */
package selbedor.parent.data;

import java.io.Serializable;
import java.util.List;

public class DataMyAccount implements Serializable {

	private String date;
	private boolean isPull;
	private List<Object> object;

	public DataMyAccount(String date, boolean isPull, List<Object> object) {
		super();
		this.date = date;
		this.isPull = isPull;
		this.object = object;
	}

	public String getDate() {
		return date;
	}

	public boolean isPull() {
		return isPull;
	}

	public List<Object> getObject() {
		return object;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPull(boolean isPull) {
		this.isPull = isPull;
	}

	public void setObject(List<Object> object) {
		this.object = object;
	}
}
