package bin.power.nct;

/**
 * Entity mapped to table PREFERENCE: one text value per key.
 */
public class Preference {

    private String key;
    private String value;

    public Preference(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
