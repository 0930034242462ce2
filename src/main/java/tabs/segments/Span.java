/*
 * A value holding a start Symbol, an optional end Symbol (null marks the span endless) and a
 * Marker, with equality, hashing and printing over all three.
 */
package tabs.segments;

import java.util.Objects;

import symbols.Marker;
import symbols.Symbol;

public final class Span {
	public final Symbol start, end;
	public final Marker info;

	public Marker getInfo() { return info; }
	public Symbol getStart() { return start; }
	public Symbol getEnd() { return end; }
	public boolean isEndless() { return end == null; }

	public Span(Symbol start, Symbol end, Marker info) {
		this.start = start;
		this.end = end;
		this.info = info;
	}

	@Override public boolean equals(Object o) {
		if (!(o instanceof Span)) return false;

		Span that = (Span) o;
		return
			Objects.equals(this.start, that.start) &&
			Objects.equals(this.end, that.end) &&
			Objects.equals(this.info, that.info);
	}

	@Override public int hashCode() {
		// XORs the three hashes; when start and end are equal their hashes cancel, and only info's
		// hash remains.
		return Objects.hashCode(start) ^ Objects.hashCode(end) ^ Objects.hashCode(info);
	}

	@Override public String toString() {
		return "[ " + start + " , " + end + " : " + (info == null ? "null" : info.getValue()) + " ]";
	}
}
