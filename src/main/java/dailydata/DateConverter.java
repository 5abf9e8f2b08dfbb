/*
 * Converts both ways, and null passes through as null. ISO text with four-digit years sorts in
 * date order.
 */
package dailydata;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.threeten.bp.LocalDate;

/**
 * Stores a LocalDate as its ISO text, e.g. 2020-03-09.
 */
public class DateConverter implements PropertyConverter<LocalDate, String> {

    @Override
    public LocalDate convertToEntityProperty(String databaseValue) {
        // Malformed text makes parse throw a DateTimeParseException.
        return databaseValue == null ? null : LocalDate.parse(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(LocalDate entityProperty) {
        return entityProperty == null ? null : entityProperty.toString();
    }
}
