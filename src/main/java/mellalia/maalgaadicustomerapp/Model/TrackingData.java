package mellalia.maalgaadicustomerapp.Model;

/**
 * Payload of the live trip tracking call. No screen reads a field of it yet, so it maps none.
 */
public class TrackingData {
}
