/*
 * Keys for the records that DataController reads and writes through DBHelper's offline storage.
 */
package mellalia.maalgaadicustomerapp.controller;

public enum OfflineDataType {
    USER_DETAIL,
    VEHICLE_DETAIL,
    BOOKING_CANCELLATION_REASON,
    APP_CONFIG
}
