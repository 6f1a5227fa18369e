/*
 * Holds the shared table of terminal operations for one software type, keyed by operation id, and
 * keeps it in step with a config file. The constructor picks the ISO or unipay file name, joins it
 * to the static config directory, and loads the map from that file, or from the built-in defaults
 * when no directory is set or the file does not exist yet. Lookups read the map, while
 * addOperation changes it and rewrites the whole file. A single instance is shared through
 * getInstance, so setConfigFilePath must be called before the first getInstance if the file is to
 * be read at all.
 */
package com.ru.ingenico.jarcus2;

import com.ru.ingenico.jarcus2.exception.DirectoryNotWritableException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List of operations on Telium Manager Device.
 * Having instance of this class provides operation search by ID
 * 
 * @see Operation
 */
public final class OperationList {

	/**
	 * File names inside the config directory; the constructor and addOperation both choose one by
	 * swType, so each software type keeps its own file.
	 */
	private static final String unipayFilename = "up_ops.cfg";
	private static final String isoFilename = "iso_ops.cfg";
	
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile OperationList opList = null;
	/**
	 * Null until setConfigFilePath succeeds, and then always ends with the file separator, so a
	 * file name can be appended directly. Loading reads it only at construction, but addOperation
	 * reads it again on every save.
	 */
	private static String configPath = null;
	
	/**
	 * Replaced as a whole by loadOperationsFromFile, so any reference taken from getOperations
	 * before construction finishes is not kept in step.
	 */
	private Map<Integer, Operation> operations = new HashMap<Integer, Operation>();
	private TeliumSWType swType = TeliumSWType.ISO;
	
	private OperationList() {
		this(TeliumSWType.ISO);
	}
	
	private OperationList(TeliumSWType type) {
		this.swType = type;
    	// Stays null when no directory is set, and loadOperationsFromFile then uses the defaults
    	// without touching the disk.
    	String configFile = null;
    	if (configPath != null) {
    		configFile = configPath.concat( (this.swType == TeliumSWType.ISO) ? isoFilename : unipayFilename );        	
    	}    	
    	loadOperationsFromFile(configFile);
	}

    /**
     * Finds the operation in list by specified ID. 
     * @param id operation ID ( as on Telium)
     * @return if operation with specified id is in the list then method returns this operation.
     * null otherwise.
     */
    public Operation getOperationById(int id) {
		// The int is boxed to an Integer key, so an unknown id gives null rather than an
		// exception.
		return operations.get(id);    	
    }
    
    /**
     * Method finds operations in list by given ISO operation ID. 
     * @param owId ISO operation Id ( @see Operation#index )
     * @return Operation with such iso index or null if such operation
     * could not be found.
     */
    public Operation getOperationByOwId(int owId) {
    	// Linear scan over the map values; if two operations share an index, the one returned
    	// depends on HashMap iteration order.
    	for (Operation op : operations.values()) {
    		if (op.getIndex() == owId) {
    			return op;
    		}
    	}
    	return null;
    }
        
    /**
     * Adds passed operation to Operation List.
     * If Operation with specified Id is already in List, replaces name with new one
     * @param op operation to add
     */
    public void addOperation(Operation op) {
    	// An existing entry keeps every field but its name, so changes to the other fields of op
    	// are dropped when the id is already present.
    	Operation stored = operations.get(op.getId());
    	if (stored == null) {
    		operations.put(op.getId(), op);
    	} else {
    		stored.setName(op.getName());
    	}
    	// Rewrites the whole file on every call, including a call that only renames; with no
    	// config path, the change lives only in memory.
    	saveOperations(configPath == null ? null : configPath.concat( (this.swType == TeliumSWType.ISO) ? isoFilename : unipayFilename ));
    }
    
    /**
     * Returns the live map, so puts and removes made through it change this instance but are never
     * saved to the file.
     */
    public Map<Integer, Operation> getOperations() {
		return operations;
	}
	
	/**
	 * Builds a fresh list on each call; its order follows HashMap iteration and is not sorted by
	 * id.
	 */
	public List<Operation> getAdministrativeOperations() {
    	List<Operation> admOps = new ArrayList<Operation>();
    	for (Operation op : operations.values()) {
    		// input class 9 marks administrative operations
    		if (op.getInputClass() == Operation.INPUT_ADMIN) {  
    			admOps.add(op) ;
    	    }
    	}
    	return admOps;
	}	
	
    /**
     * Holds exactly the operations that getAdministrativeOperations leaves out, so the two lists
     * together cover the whole map.
     */
    public List<Operation> getNonAdministrativeOperations() {
    	List<Operation> nonAdmOps = new ArrayList<Operation>();
    	for (Operation op : operations.values()) {
    		if (op.getInputClass() != Operation.INPUT_ADMIN) {  
    			nonAdmOps.add(op);
    	    }
    	}
    	return nonAdmOps;
	}	
    
    public TeliumSWType getSoftwareType() {
    	return swType;
    }
    
    public static OperationList getInstance(TeliumSWType swType) {
    	// A request for a different type builds a new instance and replaces the shared one;
    	// instances handed out earlier stay usable but are no longer shared.
    	if (opList == null || opList.swType != swType) {
    		synchronized(OperationList.class) {
    			if (opList == null || opList.swType != swType) {
    				opList = new OperationList(swType);
        		}
    		}    		
    	}
		return opList;
    }
    
    /**
     * Returns the current instance whatever its type, and builds an ISO one only when none exists
     * yet.
     */
    public static OperationList getInstance() {
    	if (opList == null) {
    		synchronized(OperationList.class) {
    			if (opList == null) {
    				opList = new OperationList(TeliumSWType.ISO);
    			}
    		}    		
    	}
		return opList;
    }

	public static void setConfigFilePath(String path) throws DirectoryNotWritableException {
		// The result of mkdirs is ignored; a directory that could not be created fails the
		// canWrite check and leads to the exception.
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}		
		if (dir.canWrite()) {
			configPath = path;						
			String fileSep = System.getProperty("file.separator");
			// For example, "/opt/ops" becomes "/opt/ops/" on a system using "/", and the ISO file
			// is then "/opt/ops/iso_ops.cfg".
			if (!configPath.endsWith(fileSep)) {
				configPath = configPath.concat(fileSep);
			}
			return;
		}
		throw new DirectoryNotWritableException();
	}    
    
    private void loadOperationsFromFile(String filename) {
    	// No file name means the in-memory defaults are used, and nothing is written.
    	if ((filename == null) || (filename.length() < 1)) {
    		if (this.swType == TeliumSWType.ISO) {
    			operations = initIsoOperations();	
    		} else {
    			operations = initUnipayOperations();
    		}
    		return;
    	}    	
    	File opFile = new File(filename);
    	if (!opFile.exists()) {
    		if (this.swType == TeliumSWType.ISO) {
    			operations = initIsoOperations();	
    		} else {
    			operations = initUnipayOperations();
    		}    		
    		// Writes the defaults out at once, so the next construction reads them back from the
    		// file.
    		saveOperations(filename);
    	} else {
    		try {
    			BufferedReader freader = new BufferedReader (new FileReader(opFile));    		
    			// The map is replaced before reading starts, so if an IOException occurs, the
    			// lines read so far are kept and the defaults are not used.
    			operations = new HashMap<Integer, Operation>();
    			while (freader.ready()) {
        			// Each line is parsed by the Operation(String) constructor; when a later line
        			// has the same id, it replaces the earlier entry.
        			Operation op = new Operation(freader.readLine());
        			operations.put(op.getId(), op);
        		}     		
    			freader.close();
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }

    private void saveOperations(String filename) {
    	// Covers the case where no config directory is set; the list then stays in memory only.
    	if ((filename == null) || (filename.isEmpty()) ) {
    		return;
    	}
    	try {
			// FileWriter truncates any existing file, so the file always mirrors the whole current
			// map.
			BufferedWriter fwriter = new BufferedWriter(new FileWriter(filename));
			for (Operation op : operations.values()) {
    			// One operation per line, in the form that loadOperationsFromFile reads back
    			// through Operation(String); the line order follows HashMap iteration.
    			fwriter.write(op.toString());
    			fwriter.write('\n');    				
    		}
			fwriter.flush();
			fwriter.close();
    	} catch (IOException e) {
			// Write errors are only printed, so callers such as addOperation go on as if the save
			// had worked.
			e.printStackTrace();
		}    		
    }
    
	/**
     * Creates list of ISO operations supported at terminal software by default
     * @return List of default operations
     */
	private Map<Integer, Operation> initIsoOperations() {
		// Holds 33 defaults: ids 1 to 23 plus the 200 to 205 and 300 to 303 blocks, each put under
		// its own id.
		Map<Integer, Operation> operations = new HashMap<Integer, Operation>();    
		Operation op = new Operation(1, "Purchase", 1, 1, 0);
		operations.put(op.getId(), op);
		op = new Operation(2, "Preauthorization", 1, 3, 0);
		operations.put(op.getId(), op);
		op = new Operation(3, "Confirmation", 1, 4, 2);
		operations.put( op.getId(), op );
		op = new Operation(4, "Cancel", 1, 5, 1);
		operations.put(op.getId(), op);
		op = new Operation(5, "Cancel advice", 1, 6, 1);
		operations.put(op.getId(), op);
		op = new Operation(6, "Balance", 1, 7, 3);
		operations.put(op.getId(), op);
		op = new Operation(7, "Mini Statement", 1, 8, 3);
		operations.put(op.getId(), op);
		op = new Operation(8, "Refund", 1, 11, 1);
		operations.put(op.getId(), op);
		op = new Operation(9, "Cash advance", 1, 12, 0);
		operations.put(op.getId(), op);
		op = new Operation(10, "Credit", 1, 14, 4);
		operations.put(op.getId(), op);
		op = new Operation(11, "Credit Voucher", 1, 15, 0);
		operations.put(op.getId(), op);
		op = new Operation(12, "Utility payment", 1, 16, 0);
		operations.put(op.getId(), op);
		op = new Operation(13, "Billing payment", 1, 18, 0);
		operations.put(op.getId(), op);
		op = new Operation(14, "Offline PIN Unblock", 1, 30, 3);
		operations.put(op.getId(), op);
		op = new Operation(15, "Application Unblock", 1, 31, 3);
		operations.put(op.getId(), op);
		op = new Operation(16, "Top Up", 1, 32, 0);
		operations.put(op.getId(), op);
		op = new Operation(17, "Full Amount Top Up", 1, 33, 3);
		operations.put(op.getId(), op);
		op = new Operation(18, "PIN Change", 1, 34, 3);
		operations.put(op.getId(), op);
		op = new Operation(19, "Preauth cash", 1, 35, 0);
		operations.put(op.getId(), op);
		op = new Operation(20, "Purchase prepaid", 1, 37, 0);
		operations.put(op.getId(), op);
		op = new Operation(21, "PIN Enrollment", 1, 38, 3);
		operations.put(op.getId(), op);
		op = new Operation(22, "Offline Balance", 1, 62, 3);
		operations.put(op.getId(), op);
		op = new Operation(23, "Offline Mini Statement", 1, 63, 3);
		operations.put(op.getId(), op);
		op = new Operation(200, "Print batch report", 2, 0, 9);
		operations.put(op.getId(), op);
		op = new Operation(201, "Close shift", 2, 1, 9);
		operations.put(op.getId(), op);
		op = new Operation(202, "Cancel Last Operation", 2, 3, 9);
		operations.put(op.getId(), op);
		op = new Operation(203, "Connection test", 2, 18, 9);
		operations.put(op.getId(), op);
		op = new Operation(204, "Cashier menu", 2, 2, 9);
		operations.put(op.getId(), op);
		op = new Operation(205, "Sr. Cashier menu", 2, 9, 9);
		operations.put(op.getId(), op);
		op = new Operation(300, "Set date", 3, 1, 9);
		operations.put(op.getId(), op);
		op = new Operation(301, "Set time", 3, 2, 9);
		operations.put(op.getId(), op);
		op = new Operation(302, "TMS Session", 3, 4, 9);
		operations.put(op.getId(), op);
		op = new Operation(303, "Admin menu", 3, 5, 9);
		operations.put(op.getId(), op);
		return operations;
	}
	
	/**
	 * Creates list of unipay operations supported at the terminal software by default
	 * @return List of default operations
	 */
	private Map<Integer, Operation> initUnipayOperations() {
		// Holds 21 defaults; this set skips several ISO ids, such as 5 and 7, and adds 30 and the
		// 210 to 214 block.
		Map<Integer, Operation> operations = new HashMap<Integer, Operation>();
		Operation op = new Operation(1, "Purchase", 0, 128, 0);
		operations.put(op.getId(), op);
		op = new Operation(2, "Preauthorization", 0, 133, 0);
		operations.put(op.getId(), op);
		op = new Operation(3, "Confirmation", 0, 134, 2);
		operations.put( op.getId(), op );
		op = new Operation(4, "Cancel", 0, 225, 1);
		operations.put(op.getId(), op);
		op = new Operation(6, "Balance", 0, 136, 3);
		operations.put(op.getId(), op);
		op = new Operation(8, "Refund", 0, 130, 1);
		operations.put(op.getId(), op);
		op = new Operation(9, "Cash advance", 0, 132, 0);
		operations.put(op.getId(), op);
		op = new Operation(18, "PIN Change", 0, 231, 3);
		operations.put(op.getId(), op);
		op = new Operation(30, "Purchase cashback", 0, 139, 0);
		operations.put(op.getId(), op);		
		op = new Operation(200, "Print report", 0, 187, 9);
		operations.put(op.getId(), op);
		op = new Operation(201, "Close shift", 0, 161, 9);
		operations.put(op.getId(), op);
		op = new Operation(202, "Cancel Last Operation", 0, 224, 9);
		operations.put(op.getId(), op);
		op = new Operation(203, "Connection test", 0, 166, 9);
		operations.put(op.getId(), op);
		op = new Operation(204, "Cashier menu", 0, 50, 9);		
		operations.put(op.getId(), op);
		op = new Operation(210, "Close batch", 0, 160, 9);
		operations.put(op.getId(), op);
		op = new Operation(211, "Close day", 0, 162, 9);
		operations.put(op.getId(), op);
		op = new Operation(212, "Load params", 0, 167, 9);
		operations.put(op.getId(), op);
		op = new Operation(213, "Log on", 0, 169, 9);
		operations.put(op.getId(), op);
		op = new Operation(214, "Log out", 0, 170, 9);
		operations.put(op.getId(), op);
		op = new Operation(302, "TMS", 0, 204, 9);
		operations.put(op.getId(), op);
		op = new Operation(303, "Admin menu", 0, 53, 9);
		operations.put(op.getId(), op);
		return operations;		
	}    
    
}
