/*
 * Tests the operation lists of each software type: lookups by both ids, the split into
 * administrative and other operations, an added operation saved to a config folder, and a config
 * path that cannot be written.
 */
package com.ru.ingenico.jarcus2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ru.ingenico.jarcus2.exception.DirectoryNotWritableException;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OperationListTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void defaultListsFindOperationsAndSplitAdministrativeOnes() {
		OperationList iso = OperationList.getInstance(TeliumSWType.ISO);
		assertEquals("Refund", iso.getOperationById(8).getName());
		// Operation 8 is also found as 11 through getOperationByOwId.
		assertEquals(8, iso.getOperationByOwId(11).getId());
		for (Operation op : iso.getAdministrativeOperations()) assertEquals(9, op.getInputClass());
		for (Operation op : iso.getNonAdministrativeOperations()) assertTrue(op.getInputClass() != 9);
		// Every operation falls into exactly one of the two lists, input class 9 or not, so their
		// sizes add up to the whole.
		assertEquals(iso.getOperations().size(),
				iso.getAdministrativeOperations().size() + iso.getNonAdministrativeOperations().size());

		OperationList unipay = OperationList.getInstance(TeliumSWType.UNIPAY);
		assertEquals(1, unipay.getOperationByOwId(128).getId());
		assertEquals("Purchase", unipay.getOperationById(1).getName());
		OperationList.getInstance(TeliumSWType.ISO);
	}

	@Test
	public void addedOperationIsReadBackFromTheSavedFile() throws Exception {
		OperationList.setConfigFilePath(tmp.newFolder("cfg").getPath());
		OperationList.getInstance(TeliumSWType.ISO).addOperation(new Operation(400, "Gift card, plastic", 1, 40, 0));

		OperationList.getInstance(TeliumSWType.UNIPAY);
		OperationList reloaded = OperationList.getInstance(TeliumSWType.ISO);
		// The text form is 400=, then 1 and 40, the name with its own comma kept, then 0; the
		// default Refund is still listed.
		assertEquals("400=1,40,Gift card, plastic,0", reloaded.getOperationById(400).toString());
		assertEquals("Refund", reloaded.getOperationById(8).getName());
	}

	@Test(expected = DirectoryNotWritableException.class)
	public void pathThatCannotBeWrittenIsRefused() throws Exception {
		File file = tmp.newFile();
		// A folder cannot be created inside a plain file, so setting this path throws.
		OperationList.setConfigFilePath(new File(file, "cfg").getPath());
	}
}
