package security.principal;

import java.security.Principal;

/**
 * A Principal for a pre-shared-key identity string, which must not be null. equals and hashCode
 * use only that string, so two instances holding the same identity can stand in for each other as
 * map or set keys.
 */
public class PreSharedKeyIdentity implements Principal {

	private final String identity;

	public PreSharedKeyIdentity(final String identity) {
		if (identity == null) {
			throw new NullPointerException("Identity must not be null");
		}
		this.identity = identity;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null) return false;
		// instanceof lets subclass instances compare equal to this class.
		if (!(o instanceof PreSharedKeyIdentity)) return false;
		final PreSharedKeyIdentity other = (PreSharedKeyIdentity) o;
		final String identity = this.identity;
		final String otherIdentity = other.identity;
		if (identity == null) {
			if (otherIdentity != null) return false;
		} else if (!identity.equals(otherIdentity)) return false;
		return true;
	}

	@Override
	public String getName() {
		return identity;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		final String identity = this.identity;
		// Only the identity counts: for "a" the result is 31 * 1 + 97 = 128.
		result = prime * result + ((identity == null) ? 0 : identity.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "PreSharedKey Identity [" + identity + "]";
	}

}
