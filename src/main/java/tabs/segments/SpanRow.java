/*
 * An ordered row of spans at a level, with a wrapped flag. The constructor copies the given list,
 * and callers still reach that copy through spans and getSpans.
 */
package tabs.segments;

import java.util.ArrayList;
import java.util.List;

public final class SpanRow {
	public final int level;
	public final List<Span> spans;
	public final boolean wrapped;

	public List<Span> getSpans() { return spans; }
	public int getLevel() { return level; }

	public SpanRow(List<Span> spans, int level, boolean wrapped) {
		this.spans = new ArrayList<>(spans);
		this.level = level;
		this.wrapped = wrapped;
	}

	public boolean matchesSpans(List<Span> s2) {
		return spans.equals(s2);
	}

	/**
	 * level is ignored here and in hashCode, so rows that differ only in level are equal.
	 */
	@Override public boolean equals(Object o) {
		if (!(o instanceof SpanRow)) return false;

		SpanRow that = (SpanRow) o;
		return
			this.spans.equals(that.spans) &&
			this.wrapped == that.wrapped;
	}

	@Override public int hashCode() { return spans.hashCode() ^ Boolean.valueOf(wrapped).hashCode(); }
	@Override public String toString() { return "{ " + spans + " }"; }
}
