package com.ru.ingenico.jarcus2;

import java.util.List;

/**
 * Интерфейс для реализации внутри хост-системы, которая работает с платежным
 * терминалом.
 */
public interface TransactionFlowListener {
	
	/**
	 * <p>Событие "Транзакция начата".</p>
	 */
	void transactionStarted();
	
	/**
     * <p>Принят текст для печати.</p>
     * @param text текст для печати
     */
    void printReceipt(String text);
    
    /**
     * <p>Получена строка для печати.</p>
     * @param line принятая строка
     */
    void printLine(String line);
    
    /**
     * <p>Обработчик вывода отладочной информации.</p>
     * @param message текстовое сообщение    
     */
    void trace(String message);

    /**
     * <p>Получена строка статуса.</p>
	 * @param statusLine строка-статус
	 */
	void status(String statusLine);
	
	/**
	 * <p>Получен код ответа.</p>
	 * @param respCode код ответа
	 */
	void storeRespCode(ResponseCode respCode);

	/**
	 *  <p>Терминал запрашивает показ меню.</p>
	 *  @param header заголовок диалога.
	 *  @param options варианты ответа
     *  @param timeOut время ожидания ответа 
	 */
    void showMenu(String header, String[] options, long timeOut);

    
    /**
     * <p>Задается вопрос с вариантами ответа "Да" или "Нет".</p>
     * @param query текст вопроса
     * @param timeOut таймаут ожидания ответа на диалог
     */
    void showYesNoMenu(String query, long timeOut);
    
    /**
     * <p>Терминал показывает предупреждение.</p>
     * @param description полный текст предупреждения
     * @param timeOut таймаут ожидания ответа на диалог
     */
    void showWarning(String description, long timeOut);
    
    
    /**
     * Диалог ввода данных.
     * @param header заголовок диалога.
     * @param comment комментарий
     * @param minLen минимальная длина
     * @param maxLen максимальная длина
     * @param in режим ввода данных
	 * @param timeOut время ожидания ответа 
     */
    void showDataEntry(String header, String comment, 
    		int minLen, int maxLen, InputMode in, long timeOut);
    
    
    /**
     * <p>Диалог подтверждения операции.</p>
     * @param line1 строка 1 диалога подтверждения
     * @param line2 строка 2 диалога подтверждения
     * @param line3 строка 3 диалога подтверждения
     * @param line4 строка 4 диалога подтверждения
     * @param timeOut таймаут ожидания ответа на диалог
     * 
     */
     void showOperationConfirmation(String line1, String line2, String line3,
     			String line4, long timeOut);
    
    /**
     * <p>Диалог, описанный списком инструкций I344.</p> 
     * @param data инструкции для отображения диалога
	 * @param timeOut время ожидания ответа
     */
    void showI344Dialog(List<I344Instruction> data, long timeOut);
    
    /**
     * <p>Получен штрихкод.</p>
     * @param stack строка данных штрихкода 
     */
    void barcodeReceived(String stack);
    
    /**
     * <p>Транзакция завершена.</p>
     * @param info структура с данными о транзакции.
     */
    void transactionFinished(UserAuth info);
    
    /**
     * Запрошен переход терминала в режим ожидания.
     */
    void onStandbyRequested();

    
}
