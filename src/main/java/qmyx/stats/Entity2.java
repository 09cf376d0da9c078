/*
 * Declares serializable, comparable entities that write themselves to, and read themselves from,
 * an Encoder.
 */
package qmyx.stats;

import java.io.Serializable;

public interface Entity2<T extends Entity2, F> extends Serializable, Comparable<T> {
	
	public void writeTo(Encoder encoder) throws AppException;
	
	public void readFrom(Encoder encoder) throws AppException;
	
}
