package settings;

import app.core.AppContext;

import com.briverex.core.persistency.Persistency;
import com.briverex.core.setting.SessionSetting;
import com.briverex.core.setting.SessionSettingValue;

import java.util.List;

import filter.AndFilter;
import filter.ColumnEqualsFilter;

/**
 * The settings of the current session and app, one stored text value per setting.
 */
public class SettingsStore {

    public SettingsStore() {
    }

    /**
     * Rows are matched by session id, app and setting together, so rows of other sessions or apps
     * are never read.
     */
    private List<SessionSettingValue> find(SessionSetting setting) {
        return AppContext.getPersistency().list(SessionSettingValue.class,
                new AndFilter(new ColumnEqualsFilter("sessionId", AppContext.getSessionId()), new ColumnEqualsFilter("app", AppContext.getApp()),
                        new ColumnEqualsFilter("sessionSetting", setting)));
    }

    /**
     * The stored value, or null when the setting has none.
     */
    public String get(SessionSetting setting) {
        List<SessionSettingValue> values = find(setting);
        // When several rows match, the first one returned wins.
        return values.isEmpty() ? null : values.get(0).value;
    }

    /**
     * A stored boolean is "true" or "false"; without one the default applies.
     */
    public boolean getBoolean(SessionSetting setting, boolean defaultValue) {
        String value = get(setting);
        // Boolean.parseBoolean ignores case, and any text other than "true" reads as false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * Stores the value; null removes the setting.
     */
    public void put(SessionSetting setting, String value) {
        Persistency persistency = AppContext.getPersistency();
        List<SessionSettingValue> values = find(setting);
        // Null deletes every matching row, not only the first.
        if (value == null) {
            for (SessionSettingValue settingValue : values) {
                persistency.delete(settingValue);
            }
            return;
        }
        SessionSettingValue settingValue;
        // A new row gets the scope columns so that find locates it next time; an existing row
        // keeps them and only its value changes.
        if (values.isEmpty()) {
            settingValue = new SessionSettingValue();
            settingValue.sessionId = AppContext.getSessionId();
            settingValue.app = AppContext.getApp();
            settingValue.sessionSetting = setting;
        } else {
            settingValue = values.get(0);
        }
        settingValue.value = value;
        persistency.save(settingValue);
    }
}
