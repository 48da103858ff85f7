// Stand-in for the billing service's purchase record.
package net.robotmedia.billing.model;

public class Transaction {

	public enum PurchaseState { PURCHASED, CANCELLED }
}
