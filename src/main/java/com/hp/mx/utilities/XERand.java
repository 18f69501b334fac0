package com.hp.mx.utilities;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Random numbers for session ids, transaction ids, tokens and signatures, from one shared
 * cryptographically strong generator.
 */
public class XERand
{
    /** the shared generator */
    private static final SecureRandom ourRandom = new SecureRandom();

    // All methods are static.
    private XERand()
    {
    }

    /**
     * Makes a new generator of its own for the caller.
     *
     * @param strong true for the strongest generator of the platform, which may block until
     *        the system has gathered enough entropy
     */
    public static SecureRandom newRNG(boolean strong)
    {
        if (strong) {
            try {
                // The algorithm is the one named by the securerandom.strongAlgorithms security
                // property.
                return SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                // the platform names no strong generator: use the default one
            }
        }
        // Reached when strong is false or the platform names no strong generator. Each call makes
        // a new generator, so callers do not share state.
        return new SecureRandom();
    }

    /** @return the next random int of the shared generator */
    public static int getNextRandInt()
    {
        // Every caller draws from the one shared generator.
        return ourRandom.nextInt();
    }

    /** Fills an array with random bytes of the shared generator. */
    public static void getNextRandBytes(byte[] bytes)
    {
        ourRandom.nextBytes(bytes);
    }

    /**
     * Adds a seed to the shared generator; it adds to the randomness the generator has, and
     * never replaces it.
     */
    public static void updateSeed(long seed)
    {
        ourRandom.setSeed(seed);
    }
}
