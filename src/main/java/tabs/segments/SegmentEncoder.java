package tabs.segments;

import java.util.List;

import bits.BitVector;

/** Encodes a list of spans into a bit vector, 12 bits per value. */
public final class SegmentEncoder {
	/** Writes the first span's end, then each further span's start and end, most significant bit first */
	public static BitVector encode(List<Span> spans) {
		// Needs at least one span, and the first span must have an end. The first span's start is
		// never written; an endless last span gives one value fewer. Three spans, last endless: 4
		// values, 48 bits.
		int numSegments = spans.size() * 2 - 1;
		if (spans.get(spans.size()-1).getEnd() == null) numSegments--;

		BitVector result = new BitVector(numSegments * 12);

		int offset = 0;
		int firstValue = spans.get(0).getEnd().getValue();
		for (int i = 11; i >= 0; i--) {
			// Only the low 12 bits are written, so 4096 encodes as 0.
			if ((firstValue & (1 << i)) != 0) result.set(offset);
			offset++;
		}
		for (int j = 1; j < spans.size(); j++) {
			var span = spans.get(j);
			int startValue = span.getStart().getValue();
			for (int i = 11; i >= 0; i--) {
				if ((startValue & (1 << i)) != 0) result.set(offset);
				offset++;
			}
			if (span.getEnd() != null) {
				int endValue = span.getEnd().getValue();
				for (int i = 11; i >= 0; i--) {
					if ((endValue & (1 << i)) != 0) result.set(offset);
					offset++;
				}
			}
		}
		return result;
	}
}
