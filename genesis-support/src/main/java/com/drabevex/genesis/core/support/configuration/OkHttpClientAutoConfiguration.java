/*
 * Supplies a prototype OkHttpClient.Builder and the TLS beans it needs. Interceptors run in the
 * order added, so the audit header is on the request before it is logged and the exception
 * interceptor runs last, next to the network call. trustManager and socketFactory each test the
 * same server Ssl setting: when it is enabled they build managers from key and trust stores, taken
 * from an SslStoreProvider bean when one exists and otherwise loaded from the Ssl properties; when
 * it is disabled they return null and the builder skips its TLS setup. socketFactory initialises
 * its context with the trustManager bean, and the builder passes both to OkHttp.
 */
package com.drabevex.genesis.core.support.configuration;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.support.client.AuditHeadersInterceptor;
import com.drabevex.genesis.core.support.client.GenesisExceptionInterceptor;
import com.drabevex.genesis.core.support.client.GenesisHttpLoggingInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.extern.slf4j.Slf4j;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.web.server.Ssl;
import org.springframework.boot.web.server.SslStoreProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.util.ResourceUtils;

/**
 * Spring Java Hierarchy Configuration for HTTP communications using Retrofit.
 *
 */
@Slf4j
@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE)
public class OkHttpClientAutoConfiguration {

	/**
	 * Default Bean that customizes OkHttpClient.Builder using interceptors to
	 * handle exceptions, audit headers and logging.
	 */
	@Bean
	@Scope(SCOPE_PROTOTYPE)
	@ConditionalOnMissingBean
	public OkHttpClient.Builder okHttpClientBuilder(ServerProperties serverProperties,
		@Autowired(required = false) SSLSocketFactory socketFactory,
		@Autowired(required = false) X509TrustManager trustManager) {

		// Adding interceptors: custom logging, exception handler and audit headers.
		final OkHttpClient.Builder builder = new OkHttpClient.Builder()
			.addInterceptor(new AuditHeadersInterceptor()) //
			.addInterceptor(new GenesisHttpLoggingInterceptor()) //
			.addInterceptor(new GenesisExceptionInterceptor());

		// Adds SSL credentials, if necessary.
		Ssl ssl = serverProperties.getSsl();
		if (ssl != null && ssl.isEnabled()) {
			// CLEARTEXT is listed next to MODERN_TLS, so plain http base URLs keep working once
			// TLS is configured.
			builder.connectionSpecs(Arrays.asList(ConnectionSpec.CLEARTEXT, ConnectionSpec.MODERN_TLS))
				.hostnameVerifier(OkHostnameVerifier.INSTANCE)
				.sslSocketFactory(socketFactory, trustManager);
			log.info("Configuring custom Genesis OkHttpClient.Builder with SSL Context");
		} else {
			log.info("Configuring custom Genesis OkHttpClient.Builder without SSL Context");
		}
		return builder;
	}

	/**
	 * Creates the SSL socket factory when SSL is enabled, otherwise returns null.
	 */
	@Bean
	SSLSocketFactory socketFactory(final ServerProperties serverProperties,
							@Autowired(required = false) final SslStoreProvider properties,
							@Autowired(required = false) final X509TrustManager trustManager)
		throws NoSuchAlgorithmException, KeyManagementException {
		final Ssl ssl = serverProperties.getSsl();
		if (ssl != null && ssl.isEnabled()) {
			final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			log.info("Configuring SSL Socket Factory.");
			// Key managers come from the key store and present this side's certificate, the single
			// trust manager decides which servers are accepted, and a null source of randomness
			// lets the context pick its default.
			sslContext.init(getKeyManagerFactory(ssl, properties).getKeyManagers(), new TrustManager[]{trustManager}, null);
			return sslContext.getSocketFactory();
		}
		// The builder calls sslSocketFactory only under the same SSL-enabled test, so this null is
		// not handed to OkHttp.
		return null;
	}

	/**
	 * Gets the Trust manager.
	 * @param serverProperties Server properties.
	 * @param properties Trust properties.
	 */
	@Bean
	X509TrustManager trustManager(final ServerProperties serverProperties,
						  @Autowired(required = false) final SslStoreProvider properties) {
		final Ssl ssl = serverProperties.getSsl();

		if (ssl != null && ssl.isEnabled()) {
			log.info("Configuring Trust Manager.");
			final TrustManager[] trustManagers = getTrustManagerFactory(ssl, properties).getTrustManagers();
			// Only the first manager is used, and it is cast because OkHttp's sslSocketFactory
			// takes an X509TrustManager next to the socket factory.
			return (X509TrustManager) trustManagers[0]; // Returns the first.
		}
		return null;
	}

	/**
	 * Gets a key manager factory for the given SSL details.
	 * @param ssl the SSL specification
	 * @return a key manager factory from the given configuration.
	 */
	protected KeyManagerFactory getKeyManagerFactory(final Ssl ssl, final SslStoreProvider sslStoreProvider) {
		try {
			final KeyStore keyStore = getKeyStore(ssl, sslStoreProvider);
			final KeyManagerFactory keyManagerFactory = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// The key password falls back to the key store password: if only key-store-password is
			// set it unlocks the key too, and if neither is set init receives null.
			char[] keyPassword = (ssl.getKeyPassword() != null) ? ssl.getKeyPassword().toCharArray() : null;
			if (keyPassword == null && ssl.getKeyStorePassword() != null) {
				keyPassword = ssl.getKeyStorePassword().toCharArray();
			}
			keyManagerFactory.init(keyStore, keyPassword);
			return keyManagerFactory;
		} catch (IOException | KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException
			| CertificateException ex) {
			// Checked store and crypto errors are logged and rethrown unchecked, so creating the
			// socket factory bean fails instead of returning a half-built factory.
			log.error("Cannot load key manager factory", ex);
			throw new IllegalStateException(ex);
		}
	}

	private KeyStore getKeyStore(final Ssl ssl, final SslStoreProvider sslStoreProvider) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		// A provider bean takes precedence over the Ssl properties; any failure it raises becomes
		// a GenesisException of category UNEXPECTED, which the caller's catch list does not cover,
		// so it propagates unchanged.
		if (sslStoreProvider != null) {
			try {
				return sslStoreProvider.getKeyStore();
			} catch (Exception ex) {
				throw GenesisException.builder() //
					.category(ErrorCategory.UNEXPECTED)
					.cause(ex)
					.build();
			}
		}
		return loadKeyStore(ssl.getKeyStoreType(), ssl.getKeyStore(), ssl.getKeyStorePassword());
	}

	/**
	 * Gets a trust manager factory for the given SSL details.
	 * @param ssl the SSL specification
	 * @return a trust manager factory from the given configuration.
	 */
	protected TrustManagerFactory getTrustManagerFactory(final Ssl ssl, final SslStoreProvider sslStoreProvider) {
		try {
			final KeyStore store = getTrustStore(ssl, sslStoreProvider);
			final TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(store);
			return trustManagerFactory;
		} catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException ex) {
			log.error("Cannot load trust manager factory", ex);
			// Same wrapping as for the key manager factory, so a broken trust store fails the
			// trust manager bean.
			throw new IllegalStateException(ex);
		}
	}

	private KeyStore getTrustStore(final Ssl ssl, final SslStoreProvider sslStoreProvider) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		if (sslStoreProvider != null) {
			try {
				return sslStoreProvider.getTrustStore();
			} catch (Exception ex) {
				throw GenesisException.builder() //
					.category(ErrorCategory.UNEXPECTED)
					.cause(ex)
					.build();
			}
		}
		return loadKeyStore(ssl.getTrustStoreType(), ssl.getTrustStore(), ssl.getTrustStorePassword());
	}

	private KeyStore loadKeyStore(String type, String resource, final String password)
		throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		type = (type != null) ? type : "JKS";
		// With no configured resource the method returns null; TrustManagerFactory.init then falls
		// back to the JVM's default trust material.
		if (resource == null) { // No store configured.
			return null;
		}
		final KeyStore store = KeyStore.getInstance(type);
		// ResourceUtils accepts classpath: locations as well as URLs and file paths.
		final URL url = ResourceUtils.getURL(resource);
		// The stream is closed by try-with-resources even when load throws; a null password
		// reaches load as a null array.
		try (InputStream stream = url.openStream()) {
			store.load(stream, (password != null) ? password.toCharArray() : null);
		}
		return store;
	}

}
