// Stand-in for the billing service's request answers.
package net.robotmedia.billing;

public class BillingRequest {

	public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE }
}
