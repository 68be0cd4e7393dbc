/*
 * A Principal named after the subject of the first certificate in an X.509 certificate path. The
 * constructor rejects paths of another type and empty paths.
 */
package security.principal;

import java.security.Principal;
import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

public class CertPathPrincipal implements Principal {

	private final X509Certificate certificate;

	public CertPathPrincipal(final CertPath certPath) {
		if (!"X.509".equals(certPath.getType())) {
			throw new IllegalArgumentException("Cert path must contain X.509 certificates only");
		}
		if (certPath.getCertificates().isEmpty()) {
			throw new IllegalArgumentException("Cert path must not be empty");
		}
		// In a CertPath the first certificate is the target, not a CA in the chain.
		this.certificate = (X509Certificate) certPath.getCertificates().get(0);
	}

	@Override
	public String getName() {
		// X500Principal.getName() gives the distinguished name in RFC 2253 form.
		return certificate.getSubjectX500Principal().getName();
	}

}
