package com.hp.mx.core.client;

/**
 * The client interface for the mx.core version control repository controller. Implementation is in
 * VCRepositoryClientImpl.
 *
 * @see com.hp.mx.core.client.VCRepositoryClientImpl
 */
public interface VCRepositoryClient extends MxClient {
}
