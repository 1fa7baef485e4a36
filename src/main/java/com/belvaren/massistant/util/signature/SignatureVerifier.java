/*
 * Checks that an unpacked APK directory carries JAR signing data in META-INF made with one of a
 * given set of Android signatures. verifyApk pairs each .RSA block with the .SF file of the same
 * key and with MANIFEST.MF. It stops at the first pair whose .SF bytes verify under a certificate
 * parsed from one of the signatures. It then requires every SHA1-Digest in that .SF to match the
 * SHA-1 of the named manifest section, and every SHA1-Digest in the manifest to match the SHA-1 of
 * the file on disk. getSignatures reads the running app's own signatures in the form verifyApk
 * takes.
 */
package com.belvaren.massistant.util.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.belvaren.massistant.util.ExtensionFilter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * signature checker
 *
 */
public class SignatureVerifier {
    private static final String TAG = SignatureVerifier.class.getSimpleName();

    /**
     * Group 1 is the key and group 2 the value, so "SHA1-Digest: abc=" gives "SHA1-Digest" and
     * "abc="; group 1 is greedy, so the split falls at the last colon that is followed by a value,
     * and group 2 also stops at a '^'.
     */
    private static final Pattern MANIFEST_PATTERN = Pattern.compile("\\s*([^\\n]+):\\s*([^\\r^\\n]+)");

    /**
     * retrieves signatures from apk
     *
     * @param context the application context
     * @return signatures, or null if the package can't be found
     */
    public static Signature[] getSignatures(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException nnfe) {
            return null;
        }
        // An empty array replaces null, so a null result from this method only ever means the
        // package lookup failed.
        Signature[] signatures = pi.signatures;
        if (signatures == null) {
            signatures = new Signature[0];
        }
        return signatures;
    }

    /**
     * verify apk file is a signed validly against the provided signatures
     *
     * @param signatures the signatures
     * @param apkFile    -- the directory of the unpacked apk
     * @return true, if file is properly signed, false otherwise
     */
    public static boolean verifyApk(final Signature[] signatures, final File apkFile) {
        // With null or no signatures nothing can match, so the APK is rejected before any file is
        // read.
        if (signatures == null || signatures.length == 0) {
            return false;
        }

        // apkFile must be the unpacked directory, and its META-INF must exist and be a directory.
        File manifestsDirectory = new File(apkFile, "META-INF");
        if (!manifestsDirectory.exists() || manifestsDirectory.isFile()) {
            return false;
        }

        ExtensionFilter signatureFilter = new ExtensionFilter(".SF");
        // The array that listFiles returns is not used; the matching files are read from the
        // filter afterwards through getFilesByName.
        manifestsDirectory.listFiles(signatureFilter);
        Map<String, File> signatureFiles = signatureFilter.getFilesByName();
        if (signatureFiles.size() == 0) {
            return false;
        }

        ExtensionFilter certificateFilter = new ExtensionFilter(".RSA");
        manifestsDirectory.listFiles(certificateFilter);
        Map<String, File> certificateFiles = certificateFilter.getFilesByName();
        if (certificateFiles.size() == 0) {
            return false;
        }

        // Each .RSA block is paired with the .SF under the same key in the loop below, so unequal
        // counts are rejected up front.
        if (certificateFiles.size() != signatureFiles.size()) {
            return false;
        }

        ExtensionFilter manifestFilter = new ExtensionFilter(".MF");
        manifestsDirectory.listFiles(manifestFilter);
        // Without a MANIFEST.MF the lookup below passes null, so any verified pair fails in the
        // SignatureFilePair constructor; the catch moves on and the result ends up false.
        Map<String, File> manifestFiles = manifestFilter.getFilesByName();
        SignatureFilePair matchingSignature = null;

        // Certificate blocks are tried in the map's iteration order, and the first one that yields
        // a pair ends the search.
        Iterator signaturePairsIter = certificateFiles.keySet().iterator();
        while (signaturePairsIter.hasNext()) {
            String fileNamePrefix = (String) signaturePairsIter.next();
            try {
                matchingSignature = findMatchingSignature(signatures, certificateFiles.get(fileNamePrefix), signatureFiles.get(fileNamePrefix), manifestFiles.get("MANIFEST"));
                if (matchingSignature != null) {
                    break;
                }
            } catch (Exception e) {
                // unreadable certificate, try the next one
            }
        }

        if (matchingSignature == null) {
            return false;
        }

        // The .SF-over-manifest check runs first, so the manifest entries used for the file
        // digests below are already tied to the signed .SF.
        boolean jarEntriesVerified = verifyJarEntryDigests(matchingSignature.getSignatureFile(), matchingSignature.getManifestFile());

        if (!jarEntriesVerified) {
            return false;
        }

        boolean fileVerified = verifyFileDigests(apkFile, matchingSignature.getManifestFile());

        return fileVerified;
    }

    private static SignatureFilePair findMatchingSignature(final Signature[] signatures,
                                                           final File rsaFile,
                                                           final File sfFile,
                                                           final File mfFile)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException {

        // Both files are read fully into memory, with available() marking the end of each; the
        // .RSA bytes are parsed as DER, and the .SF bytes are what the signature covers.
        FileInputStream rsaIs = new FileInputStream(rsaFile);
        BufferedInputStream bRsaIs = new BufferedInputStream(rsaIs);
        ByteArrayOutputStream baRsaOs = new ByteArrayOutputStream();

        int size = 0;
        byte[] byteRead = new byte[1024];

        while (bRsaIs.available() != 0) {
            size = bRsaIs.read(byteRead);
            baRsaOs.write(byteRead, 0, size);
        }

        bRsaIs.close();
        byte[] rsaBuffer = baRsaOs.toByteArray();

        FileInputStream sfIs = new FileInputStream(sfFile);
        BufferedInputStream bSfIs = new BufferedInputStream(sfIs);
        ByteArrayOutputStream baSfOs = new ByteArrayOutputStream();

        while (bSfIs.available() != 0) {
            size = bSfIs.read(byteRead);
            baSfOs.write(byteRead, 0, size);
        }

        baSfOs.close();
        byte[] sfBuffer = baSfOs.toByteArray();

        // size now holds the signature count; the first supplied signature that verifies returns
        // the pair, and if none does the result is null.
        size = signatures.length;
        for (int i = 0; i < size; ++i) {
            Signature sig = signatures[i];
            if (verifySignature(sig, rsaBuffer, sfBuffer)) {
                return new SignatureFilePair(sfFile, mfFile);
            }
        }

        return null;
    }

    /**
     * Returns the octets of the element at index 4 when it is an OCTET STRING and null otherwise;
     * a list shorter than five elements throws IndexOutOfBoundsException.
     */
    private static byte[] extractOctets(Enumeration seqEnum) {
        List additionalInformationOctetsAndOther = Collections.list(seqEnum);
        additionalInformationOctetsAndOther.get(0);
        additionalInformationOctetsAndOther.get(1);
        additionalInformationOctetsAndOther.get(2);
        additionalInformationOctetsAndOther.get(3);
        ASN1Primitive octets = (ASN1Primitive) additionalInformationOctetsAndOther.get(4);
        return !(octets instanceof ASN1OctetString) ? null : ((ASN1OctetString) octets).getOctets();
    }

    private static boolean verifySignature(final Signature signature,
                                           final byte[] rsaBuffer,
                                           final byte[] sigBuffer)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, CertificateException {
        // Reads the .RSA bytes as one DER SEQUENCE and takes its element at index 1; a different
        // top-level type throws ClassCastException, which propagates to the catch in verifyApk's
        // loop.
        ASN1InputStream p7sis = new ASN1InputStream(rsaBuffer);
        ASN1Sequence contentInfoAsDer = (ASN1Sequence) p7sis.readObject();

        List degenerateSignedData = Collections.list(contentInfoAsDer.getObjects());
        degenerateSignedData.get(0);
        ASN1Primitive signerInfosAsDer = (ASN1Primitive) degenerateSignedData.get(1);

        // A tagged element is unwrapped to its inner primitive so the SEQUENCE and SET checks
        // below can see it.
        if (signerInfosAsDer instanceof ASN1TaggedObject) {
            signerInfosAsDer = ((ASN1TaggedObject) signerInfosAsDer).getBaseObject().toASN1Primitive();
        }

        List signerFound = null;
        // The container may be a SEQUENCE or a SET, and either way its children become
        // signerFound.
        if (signerInfosAsDer instanceof ASN1Sequence) {
            signerFound = Collections.list(((ASN1Sequence) signerInfosAsDer).getObjects());
        } else if (signerInfosAsDer instanceof ASN1Set)

        {
            signerFound = Collections.list(((ASN1Set) signerInfosAsDer).getObjects());
        } else {
            // no signer data, nothing to verify against
            return false;
        }

        List signerCertsAsDer = null;
        signerFound.get(0);
        signerFound.get(1);
        signerFound.get(2);
        signerFound.get(3);
        // Index 4 of signerFound must be a SET. Each member that is a SET or SEQUENCE adds the
        // octets from its own index 4, and members of other types, or without octets there, add
        // nothing.
        ASN1Primitive certificates = (ASN1Primitive) signerFound.get(4);

        if (certificates instanceof ASN1Set)

        {

            ArrayList siParser;
            signerCertsAsDer = siParser = new ArrayList();

            Enumeration publicKey = ((ASN1Set) certificates).getObjects();
            while (publicKey.hasMoreElements()) {
                ASN1Primitive certFactory = (ASN1Primitive) publicKey.nextElement();
                byte[] certParser;
                if (certFactory instanceof ASN1Set)

                {
                    certParser = extractOctets(((ASN1Set) certFactory).getObjects());
                } else if (certFactory instanceof ASN1Sequence)

                {
                    certParser = extractOctets(((ASN1Sequence) certFactory).getObjects());
                } else {
                    certParser = null;
                }

                if (certParser != null) {
                    signerCertsAsDer.add(certParser);
                }
            }
        } else {
            signerCertsAsDer = Collections.emptyList();
        }

        // If no octet string was collected there is nothing to check, so this block fails.
        if (signerCertsAsDer.size() == 0) {
            return false;
        } else {

            // Each collected octet string is tried as a signature over the .SF bytes, under the
            // public key of the certificate parsed from the supplied Android Signature's bytes;
            // the first success returns true.
            for (Iterator publicKey = signerCertsAsDer.iterator();
                 publicKey.hasNext(); ) {
                byte[] encodedKey = (byte[]) publicKey.next();
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream certificateStream = new ByteArrayInputStream(signature.toByteArray());
                Certificate certificate = certificateFactory.generateCertificate(certificateStream);

                // Only SHA1withRSA is tried; a key that does not fit it makes initVerify throw,
                // and that exception reaches the catch in verifyApk.
                java.security.Signature sigInstance = java.security.Signature.getInstance("SHA1withRSA");

                sigInstance.initVerify(certificate.getPublicKey());
                sigInstance.update(sigBuffer);
                if (sigInstance.verify(encodedKey)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Collects an entry for every "SHA1-Digest" line that follows a "Name" line, in file order,
     * and returns null instead of a partial array on any exception, including a read error. For
     * "Name: lib/a.so" followed by "SHA1-Digest: xyz=", the entry is built from lib/a.so, the key
     * and xyz=.
     */
    private static ManifestDigestEntry[] parseManifestDigests(File file) {
        ArrayList digests = new ArrayList();

        try {
            FileInputStream fileStream = new FileInputStream(file);
            DataInputStream in = new DataInputStream(fileStream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            Stack nameStack = new Stack();
            String strLine;
            while ((strLine = br.readLine()) != null) {
                if (!com.common.util.ArrayUtils.isBlank(strLine)) {
                    Matcher m = MANIFEST_PATTERN.matcher(strLine);
                    if (m.find()) {
                        String k = m.group(1);
                        String v = m.group(2);
                        // Key and value are pushed together so a digest line can pop them as a
                        // pair. A digest line with no Name before it pops an empty Stack, and the
                        // resulting EmptyStackException makes the whole result null.
                        if (k.equals("Name")) {
                            nameStack.push(k);
                            nameStack.push(v);
                        } else if (k.equals("SHA1-Digest")) {
                            String fileName = (String) nameStack.pop();
                            nameStack.pop();

                            digests.add(new ManifestDigestEntry(fileName, k, v));
                        }
                    }
                }
            }

            in.close();
        } catch (Exception ex) {
            return null;
        }

        return (ManifestDigestEntry[]) digests.toArray(new ManifestDigestEntry[digests.size()]);
    }

    /**
     * Every manifest entry must be a regular file under apkDir whose Base64 SHA-1 equals the
     * recorded digest. The first failure returns false, and so does a manifest with no entries or
     * one that failed to parse.
     */
    private static boolean verifyFileDigests(final File apkDir, final File mfFile) {
        ManifestDigestEntry[] digests = parseManifestDigests(mfFile);
        if (digests != null && digests.length != 0) {

            ManifestDigestEntry fileDigestEntry;
            for (ManifestDigestEntry digest : digests) {
                fileDigestEntry = digest;
                boolean matches = false;

                try {
                    // Entry names are appended to the directory path unchanged, so "lib/a.so" is
                    // looked up in apkDir's lib subdirectory.
                    File entryFile = new File(apkDir.getAbsolutePath() + File.separatorChar + fileDigestEntry.getFileName());
                    if (!entryFile.isFile()) {
                        matches = false;
                    } else {
                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        // The recorded digest stays as Base64 text and is compared byte for byte
                        // with the encoded hash below.
                        byte[] buffer = fileDigestEntry.getDigest().getBytes("UTF-8");
                        FileInputStream is = new FileInputStream(entryFile);
                        BufferedInputStream bis = new BufferedInputStream(is);

                        int size;
                        // Chunks are read until available() reports zero, and the loop's update
                        // step feeds each one to the digest.
                        for (byte[] byteRead = new byte[1024]; bis.available() != 0; md.update(byteRead, 0, size)) {
                            size = bis.read(byteRead);
                        }

                        bis.close();
                        // Flag 2 is Base64.NO_WRAP, so the encoding carries no line break and can
                        // equal the manifest text; a 20-byte SHA-1 encodes to 28 characters ending
                        // in one '='.
                        matches = Arrays.equals(Base64.encode(md.digest(), 2), buffer);
                    }
                } catch (Exception ex) {
                    matches = false;
                }

                if (!matches) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Each SHA1-Digest in the .SF must equal the Base64 SHA-1 of the manifest section with the
     * same name, hashed over the bytes JarManifestReader rebuilt, including the section's closing
     * blank line. An unreadable manifest, or an .SF with no entries, returns false.
     */
    private static boolean verifyJarEntryDigests(final File sfFile, final File mfFile) {
        ManifestDigestEntry[] digests = parseManifestDigests(sfFile);
        if (digests != null && digests.length != 0) {
            JarManifestReader jarManifestReader;
            Map sections;
            try {
                jarManifestReader = new JarManifestReader(mfFile.getAbsolutePath());
                sections = jarManifestReader.readSections();
            } catch (Exception ex) {
                return false;
            }

            ManifestDigestEntry digestEntry;
            for (ManifestDigestEntry digest : digests) {
                digestEntry = digest;
                boolean matches = false;
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    // A name missing from the manifest gives a null section; its getData call then
                    // throws into the catch and counts as a mismatch.
                    ManifestSection fileSection = (ManifestSection) sections.get(digestEntry.getFileName());
                    md.reset();
                    md.update(fileSection.getData());
                    byte[] buffer = digestEntry.getDigest().getBytes("UTF-8");
                    matches = Arrays.equals(Base64.encode(md.digest(), 2), buffer);
                } catch (Exception ex) {
                    matches = false;
                }

                if (!matches) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
