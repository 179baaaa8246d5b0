/*
 * Tracks one verification attempt. begin starts the clock and builds the challenge, and then reply
 * or poll produces a Decision at most once, after which terminal makes both return empty. A reply
 * that arrives after the deadline counts as a timeout.
 */
package net.garnotec.minecraft.packcheck;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

final class VerificationSession {
	private final PackPolicy policy;
	private final UUID nonce;
	private long start;
	private boolean started;

	private boolean terminal;

	VerificationSession(PackPolicy policy, UUID nonce) { this.policy = policy; this.nonce = nonce; }

	PackProtocol.Challenge begin(long now) {
		if (started) throw new IllegalStateException("Already started");
		started = true; start = now; return new PackProtocol.Challenge(nonce, policy.requestedIds());
	}

	Optional<Decision> reply(PackProtocol.Report report, long now) {
		if (terminal || !started) return Optional.empty();
		// The deadline is checked before validation, so a late report is never accepted.
		Optional<Decision> timeout = poll(now);
		if (timeout.isPresent()) return timeout;
		return finish(policy.validate(nonce, report), report);
	}

	Optional<Decision> poll(long now) {
		// The timeout is converted to nanoseconds, e.g. 30 seconds gives 30,000,000,000. Using the
		// difference now - start keeps the comparison correct if nanoTime wraps.
		if (started && !terminal && now - start >= policy.timeoutSeconds() * 1_000_000_000L)
			return finish(List.of("Pack verification timed out. Please check your installation and reconnect."), null);
		return Optional.empty();
	}

	private Optional<Decision> finish(List<String> issues, PackProtocol.Report report) {
		terminal = true;
		// Admitted when there are no issues or the mode is not ENFORCE. Issues found outside
		// ENFORCE give WARNING, and in ENFORCE give REJECTED.
		return Optional.of(new Decision(issues.isEmpty() || policy.mode() != PackPolicy.Mode.ENFORCE,
			issues.isEmpty() ? "VERIFIED" : policy.mode() == PackPolicy.Mode.ENFORCE ? "REJECTED" : "WARNING", issues, report));
	}

	record Decision(boolean admitted, String status, List<String> issues, PackProtocol.Report report) {}
}
